/*
 * Click handler bound to one player activity that fades the player's continue-from box out through
 * ViewHelper.hide.
 */
package videoplayer.listeners;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

import viewutils.ViewHelper;

public class CloseContinueFromClickListener implements View.OnClickListener {
    /**
     * Read on every click, so the box hidden is whatever continueFromBox holds at that moment.
     */
    public final ActivityVideoPlayer player;
    public CloseContinueFromClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public void onClick(View v) {
        // A click only dismisses the continue-from box; nothing else happens here.
        ViewHelper.hide(this.player.continueFromBox);
    }
}
