/*
 * Single place that builds a SimpleExoPlayer from the given renderers factory, track selector and
 * load control, so the screen and both services build players the same way. Each call returns a
 * new player, which the caller must release.
 */
package playerfactory;

import android.content.Context;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Builds the players of the player screen and of both services.
 */
public final class PlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
                                                    TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
    }
}
