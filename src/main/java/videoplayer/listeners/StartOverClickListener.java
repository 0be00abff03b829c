/*
 * Click handler that restarts playback by seeking the player activity's inner player to position
 * zero.
 */
package videoplayer.listeners;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

public class StartOverClickListener implements View.OnClickListener {
    /**
     * Only seekTo is called on the inner player; nothing else on the activity changes here.
     */
    public final ActivityVideoPlayer player;
    public StartOverClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public void onClick(View v) {
        // A click seeks the player back to the start.
        this.player.player.seekTo(0L);
    }
}
