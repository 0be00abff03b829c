/*
 * Touch handler for the popup window. ACTION_DOWN records the window position and the raw finger
 * position. ACTION_MOVE offsets the window by the finger's travel once it passes the touch slop.
 * ACTION_UP toggles the controls only when no drag happened. The fields carry state between the
 * events of one gesture.
 */
package popup;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;

/**
 * Moves the popup window on a drag and shows or hides its controls on a tap.
 */
public class PopupTouchListener implements View.OnTouchListener {

    /**
     * Time after which shown controls hide again.
     */
    public static final long HIDE_DELAY_MS = 3000L;

    public final BackgroundService service;
    public final int touchSlop;
    /**
     * Window position at ACTION_DOWN; each move is added to these values rather than to the
     * current position, so rounding errors do not build up.
     */
    public int startX, startY;
    /**
     * Raw screen coordinates, so the offset is not thrown off by the window moving under the
     * finger.
     */
    public float downX, downY;
    /**
     * Once set, it stays true for the rest of the gesture.
     */
    public boolean dragging;

    public PopupTouchListener(BackgroundService service) {
        this.service = service;
        this.touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                // Returning true claims the gesture, so the MOVE and UP events reach this
                // listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // Example: with a slop of 8, a 5 px move does nothing; at 10 px the window jumps
                // 10 px and dragging latches, so later small moves are followed too.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    service.layoutParams.x = startX + dx;
                    service.layoutParams.y = startY + dy;
                    service.windowManager.updateViewLayout(service.popupLayout, service.layoutParams);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (service.controlsShown) {
                        service.hideControls();
                    } else {
                        showControls();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the controls, play or pause as the player stands, and hides them after HIDE_DELAY_MS.
     */
    public void showControls() {
        service.showView(service.muteButton);
        service.showView(service.closeButton);
        service.showView(service.reverseButton);
        service.showView(service.forwardButton);
        service.showView(service.changeScreenButton);
        // With no player, the play button is shown.
        if (service.player != null && service.player.getPlayWhenReady()) {
            service.showView(service.pauseButton);
        } else {
            service.showView(service.playButton);
        }
        service.controlsShown = true;
        // Removing the pending task first restarts the timer, so repeated taps keep the controls
        // up for the full delay after the last tap.
        service.handler.removeCallbacks(service.hideControlsTask);
        service.handler.postDelayed(service.hideControlsTask, HIDE_DELAY_MS);
    }
}
