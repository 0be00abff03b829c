/*
 * Timer task that steps the player's shared seekStep counter up by one on each run, capping it at
 * 2.
 */
package videoplayer.listeners;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

import java.util.TimerTask;

public class SeekStepTimerTask extends TimerTask {
    public final ActivityVideoPlayer player;

    public SeekStepTimerTask(ActivityVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread. Each tick raises seekStep by one, stopping at 2.
        int seekStep = this.player.seekStep;
        // Read then write of the shared field: starting from 0, two ticks give 1 then 2, and later
        // ticks leave it at 2.
        if (seekStep < 2) {
            this.player.seekStep = seekStep + 1;
        }
    }
}
