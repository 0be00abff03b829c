/*
 * Runnable form of the same dismissal, for posting or scheduling, fading the player's
 * continue-from box out through ViewHelper.hide.
 */
package videoplayer.listeners;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

import viewutils.ViewHelper;

public class HideContinueFromRunnable implements Runnable {
    /**
     * The box is looked up through this reference when the runnable runs, not captured here.
     */
    public final ActivityVideoPlayer player;
    public HideContinueFromRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public void run() {
        // Each run dismisses the continue-from box, the same as a click on its close button.
        ViewHelper.hide(this.player.continueFromBox);
    }
}
