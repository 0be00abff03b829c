package videoplayer.listeners;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

import java.util.TimerTask;

public class ControlsTimerTask extends TimerTask {
    public final ActivityVideoPlayer player;

    public ControlsTimerTask(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread. Each tick raises seekStep by one, stopping at 2.
        int easeVal = this.player.seekStep;
        if (easeVal < 2) {
            this.player.seekStep = easeVal + 1;
        }
    }
}
