/*
 * Prepares a Robolectric test that plays the sample videos, then drives its clocks. install must
 * run first: it sets the provider's static folder before registering the provider, and it makes
 * AsyncTask work run on the calling thread. idle and until advance the paused main looper in fixed
 * steps with short real pauses, so the player's threads can catch up; released builds on until.
 */
package testsupport;

import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/**
 * Puts the two sample videos (beach.mp4, 2 s; Mountain.mp4, 3 s) into root/Movies and serves root
 * through the MediaStore stand-in. Background loads (AsyncTask) then run at once when started.
 */
public final class TestVideos {

    public static File install(File root) throws IOException {
        File movies = new File(root, "Movies");
        movies.mkdirs();
        for (String name : new String[]{"beach.mp4", "Mountain.mp4"}) {
            try (InputStream in = TestVideos.class.getResourceAsStream("/videos/" + name)) {
                // Files.copy without REPLACE_EXISTING throws when the video is already there, so
                // each install needs a fresh root; a missing resource gives a null stream and the
                // copy fails.
                Files.copy(in, new File(movies, name).toPath());
            }
        }
        // Set before the provider is registered, because every query lists this folder.
        MediaStoreProvider.folder = root;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return movies;
    }

    /**
     * Runs the main looper through the given time in 50 ms steps, giving background loads real
     * time to finish between steps.
     */
    public static void idle(long millis) {
        // The total is rounded up to whole steps: idle(120) runs t = 0, 50, 100, so the looper
        // moves 150 ms.
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The flag stays set, so each later sleep throws at once and the remaining steps
                // do not pause.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Moves the main looper's clock on in steps of stepMillis, giving the player's threads real
     * time after each, until done holds (at most 2000 steps), so that a slow machine only takes
     * longer. Returns whether done holds.
     */
    public static boolean until(BooleanSupplier done, long stepMillis) {
        // With a 10 ms step the limit is 20 s of looper time, plus about 10 ms of real time per
        // step.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            LockSupport.parkNanos(10_000_000);
        }
        return done.getAsBoolean();
    }

    /** Whether the player's playback thread ends, as it does once the player is released. */
    public static boolean released(ExoPlayer player) {
        Thread thread = player.getPlaybackLooper().getThread();
        return until(() -> !thread.isAlive(), 10);
    }

    /** Cursors opened and not closed yet: Robolectric's CloseGuard holds each until its close. */
    public static long openCursors() {
        // String.valueOf turns a null message into text, so such an entry is skipped instead of
        // throwing.
        return ShadowCloseGuard.getErrors().stream().filter(e -> String.valueOf(e.getMessage()).contains("Cursor")).count();
    }

    /** The texts of the TextViews in view and below it. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition stops at leaves; texts come out depth-first,
        // parent before children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
