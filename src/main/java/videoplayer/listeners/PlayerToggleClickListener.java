package videoplayer.listeners;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

public class PlayerToggleClickListener implements View.OnClickListener {
    public final ActivityVideoPlayer player;
    public PlayerToggleClickListener(ActivityVideoPlayer player) {
        this.player = player;
    }
    @Override
    public final void onClick(View v) {
        this.player.increaseSpeed(this.player.speedValue);
    }
}
