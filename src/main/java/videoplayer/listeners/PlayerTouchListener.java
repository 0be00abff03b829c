/*
 * Routes each touch on the player first to a gesture detector. When the detector does not consume
 * the event and it is a finger lift, it resets savedVolume and originalBrightness to -1 and hides
 * the brightness, volume and fast-forward overlays.
 */
package videoplayer.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;

public class PlayerTouchListener implements View.OnTouchListener {
    public final ActivityVideoPlayer player;
    public final GestureDetector gestureDetector;

    public PlayerTouchListener(ActivityVideoPlayer player, GestureDetector gestureDetector) {
        this.player = player;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A consumed event returns true at once, so an ACTION_UP that the detector consumes skips
        // the reset and leaves the overlays as they are.
        if (this.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        // Masking keeps the action code and drops the pointer index bits.
        int actionMasked = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Finger lifted: reset gesture state and hide the overlays
        if (actionMasked == MotionEvent.ACTION_UP) {
            this.player.savedVolume = -1;
            this.player.originalBrightness = -1.0f;
            this.player.brightnessBox.setVisibility(View.GONE);
            this.player.volumeBox.setVisibility(View.GONE);
            this.player.fastForwardBox.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;
    }
}
