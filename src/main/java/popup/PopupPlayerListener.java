/*
 * Reads the service's controlsShown flag and button fields at each event, so it needs no state of
 * its own.
 */
package popup;

import android.view.View;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Shows the popup's "not supported" layout on a player error and keeps its play/pause buttons in
 * step with the player while the controls are shown.
 */
public class PopupPlayerListener implements Player.EventListener {

    public final BackgroundService service;

    public PopupPlayerListener(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // While the controls are hidden nothing changes; showControls later picks play or pause by
        // asking the player directly.
        if (service.controlsShown) {
            // Exactly one of the two buttons is visible: playing shows pause, and paused shows
            // play.
            service.playButton.setVisibility(playWhenReady ? View.GONE : View.VISIBLE);
            service.pauseButton.setVisibility(playWhenReady ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        service.showView(service.notSupportedLayout);
    }
}
