package videoplayer.listeners;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

import viewutils.ViewHelper;

public class PlayerRunnable implements Runnable {
    public final ActivityVideoPlayer player;
    public PlayerRunnable(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public void run() {
        // Each run dismisses the continue-from box, the same as the share click listener.
        ViewHelper.hide(this.player.continueFromBox);
    }
}
