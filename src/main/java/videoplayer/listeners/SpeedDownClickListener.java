/*
 * Click handler that asks the player to lower its playback speed, passing the player's current
 * speedValue.
 */
package videoplayer.listeners;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

public class SpeedDownClickListener implements View.OnClickListener {
    public final ActivityVideoPlayer player;
    public SpeedDownClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public final void onClick(View v) {
        // speedValue is read fresh on every click rather than captured when the listener was
        // built.
        this.player.decreaseSpeed(this.player.speedValue);
    }
}
