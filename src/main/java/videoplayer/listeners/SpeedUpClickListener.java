/*
 * Click handler that asks the player to raise its playback speed, passing the player's current
 * speedValue.
 */
package videoplayer.listeners;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

public class SpeedUpClickListener implements View.OnClickListener {
    public final ActivityVideoPlayer player;
    public SpeedUpClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public final void onClick(View v) {
        // speedValue is read fresh on every click rather than captured when the listener was
        // built.
        this.player.increaseSpeed(this.player.speedValue);
    }
}
