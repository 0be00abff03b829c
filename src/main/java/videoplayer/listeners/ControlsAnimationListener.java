/*
 * Reacts to a controls animation by making the player's timer box visible as soon as the animation
 * starts, while the end and repeat callbacks do nothing.
 */
package videoplayer.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer.PlayerControlsAnimation;

public class ControlsAnimationListener implements Animation.AnimationListener {

    public final PlayerControlsAnimation controls;

    public ControlsAnimationListener(PlayerControlsAnimation controls) {
        this.controls = controls;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Reaches timerBox through the stored controls object's player; this listener never hides
        // the box again on repeat or end.
        this.controls.player.timerBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
