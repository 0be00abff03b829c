package videoplayer.listeners;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

public class ResetTimerClickListener implements View.OnClickListener {
    public final ActivityVideoPlayer player;
    public ResetTimerClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public void onClick(View v) {
        // A click passes zero, as a long, to the wrapped player's a method.
        this.player.player.a(0L);
    }
}
