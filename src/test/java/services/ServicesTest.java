/*
 * Starts the floating popup service and the background music service directly with Robolectric,
 * using the intents the player builds, and checks their windows, controls, notifications and
 * player lifecycle. Setup adds a text file named like a video so error paths can be reached.
 * Notification clicks are forwarded by taking the service intent a button's click recorded and
 * delivering it to the same service instance through its controller. Tests keep a reference to a
 * player before an action replaces or drops it and then ask TestVideos whether that player was
 * released.
 */
package services;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.MusicPlayService.VideoMusicPlayInBg;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;
import com.garrezo.sxvideoplayer.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.media.MediaUtils;
import model.VideoModel;
import testsupport.TestVideos;

/**
 * The popup player and the music service, started with the intents the player sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public TemporaryFolder tempFolder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ArrayList<VideoModel> videos;
    /**
     * A model holding only a path to a file whose bytes are not a video, used to make the player
     * fail.
     */
    private VideoModel broken;

    @Before
    public void setUp() throws Exception {
        File movies = TestVideos.install(tempFolder.getRoot());
        // Sorted by name: Mountain.mp4 (3 s) then beach.mp4 (2 s).
        videos = MediaUtils.queryVideos(context, movies.getPath(), "_display_name", "ASC");
        File junk = tempFolder.newFile("broken.mp4");
        Files.write(junk.toPath(), "not a video".getBytes());
        broken = new VideoModel();
        broken.setPath(junk.getPath());
    }

    /** Runs the main looper in 50 ms steps until the condition holds (see TestVideos.until). */
    private static void idleUntil(BooleanSupplier condition) {
        // Asserting the boolean that until returns makes a condition that never holds fail the
        // test instead of passing quietly.
        assertTrue(TestVideos.until(condition, 50));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch; its down and event times are both now, so a down
        // and up pair reads as a tap.
        event.recycle();
    }

    private Intent popupIntent(VideoModel video, long position) {
        Intent intent = new Intent(context, BackgroundService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoModel", video);
        intent.putExtra("Bundle", bundle);
        // The position is a long extra, and the same intent is reused to call onStartCommand
        // directly on a running service.
        intent.putExtra("currentPosition", position);
        return intent;
    }

    private BackgroundService startPopup(VideoModel video, long position) {
        // create() then startCommand(0, 1) delivers the intent as the first start.
        return Robolectric.buildService(BackgroundService.class, popupIntent(video, position)).create().startCommand(0, 1).get();
    }

    private ServiceController<VideoMusicPlayInBg> startMusic(ArrayList<VideoModel> list, int index, long position) {
        Intent intent = new Intent(context, VideoMusicPlayInBg.class).setAction("START_FOREGROUND");
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoList", list);
        intent.putExtra("Bundle", bundle);
        intent.putExtra("videoPosition", index);
        intent.putExtra("currentPosition", position);
        // The controller is returned rather than the service so later intents can be delivered to
        // the same instance.
        return Robolectric.buildService(VideoMusicPlayInBg.class, intent).create().startCommand(0, 1);
    }

    /** Clicks a button of the notification and hands the intent it sends to the service. */
    private void click(ServiceController<VideoMusicPlayInBg> controller, View notification, int id) {
        notification.findViewById(id).performClick();
        // The test relies on the click being recorded as a started service; withIntent swaps that
        // intent in, and the button id serves only as the start id.
        controller.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, id);
    }

    private static String title(Notification notification, Context context) {
        // Each call inflates the notification's content view again, so polling this sees text the
        // service changes on the same Notification object.
        View view = notification.contentView.apply(context, null);
        return ((TextView) view.findViewById(R.id.tvVideoName)).getText().toString();
    }

    @Test
    public void popupPlaysInAFloatingWindowWithItsOwnControls() throws Exception {
        BackgroundService service = startPopup(videos.get(1), 500L);
        assertSame(service, BackgroundService.getInstance(context));
        // A window token means the popup layout is attached as a window.
        assertNotNull(service.popupLayout.getWindowToken());
        idleUntil(() -> service.player.getPlaybackState() == Player.STATE_READY);
        // The 500 ms handed in the intent is where playback starts.
        assertTrue(service.player.getCurrentPosition() >= 500L);
        assertEquals(View.GONE, service.closeButton.getVisibility());
        assertEquals(View.GONE, service.notSupportedLayout.getVisibility());

        // A tap shows the controls with pause (it plays); they hide again after a few seconds.
        touch(service.popupLayout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.popupLayout, MotionEvent.ACTION_UP, 10, 10);
        // The tap shows the controls with pause visible because the clip is playing.
        assertEquals(View.VISIBLE, service.closeButton.getVisibility());
        assertEquals(View.VISIBLE, service.pauseButton.getVisibility());
        service.pauseButton.performClick();
        assertFalse(service.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, service.playButton.getVisibility());
        assertEquals(View.GONE, service.pauseButton.getVisibility());
        service.playButton.performClick();
        assertTrue(service.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, service.pauseButton.getVisibility());
        // Four seconds of looper time is enough for the controls to hide.
        ShadowLooper.idleMainLooper(4, SECONDS);
        assertEquals(View.GONE, service.closeButton.getVisibility());

        // A drag moves the window and shows no controls.
        touch(service.popupLayout, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.popupLayout, MotionEvent.ACTION_MOVE, 110, 60);
        touch(service.popupLayout, MotionEvent.ACTION_UP, 110, 60);
        // The 100 px move from x 10 to 110 must land the window's x at 100.
        assertEquals(100, service.layoutParams.x);
        assertEquals(60, service.layoutParams.y);
        assertEquals(View.GONE, service.closeButton.getVisibility());

        // The size button shrinks the window to three quarters and back.
        service.changeScreenButton.performClick();
        // Example: a full width of 1000 gives 1000 - 250 = 750.
        assertEquals(service.fullWidth - service.fullWidth / 4, service.layoutParams.width);
        service.changeScreenButton.performClick();
        assertEquals(service.fullWidth, service.layoutParams.width);

        // Pausing before close checks that close releases a player even when it is not playing.
        service.pauseButton.performClick();
        SimpleExoPlayer paused = service.player;
        service.closeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(service.popupLayout.getWindowToken());
        assertNull(service.player);
        assertTrue(TestVideos.released(paused));
    }

    @Test
    public void popupReleasesAPausedPlayerOnANewVideoOrAStop() throws Exception {
        BackgroundService service = startPopup(videos.get(1), 0L);
        service.pauseButton.performClick();
        SimpleExoPlayer first = service.player;
        // A second start with another clip must release the paused first player.
        service.onStartCommand(popupIntent(videos.get(0), 0L), 0, 2);
        assertTrue(TestVideos.released(first));
        service.pauseButton.performClick();
        SimpleExoPlayer second = service.player;
        // STOP_FOREGROUND drops and releases the current player.
        service.onStartCommand(new Intent(context, BackgroundService.class).setAction("STOP_FOREGROUND"), 0, 3);
        assertNull(service.player);
        assertTrue(TestVideos.released(second));
    }

    /** A sticky restart after the process was killed brings a null intent: both services stop. */
    @Test
    public void restartsWithoutAnIntentStopTheServices() {
        // Built with no intent, so the null start below is the only command the service sees.
        BackgroundService popup = Robolectric.buildService(BackgroundService.class).create().get();
        popup.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(shadowOf(popup).isStoppedBySelf());
        // The music service must handle the same null restart the same way.
        VideoMusicPlayInBg music = Robolectric.buildService(VideoMusicPlayInBg.class).create().get();
        music.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(shadowOf(music).isStoppedBySelf());
    }

    @Test
    public void popupShowsNotSupportedOnAPlayerError() throws Exception {
        BackgroundService service = startPopup(broken, 0L);
        // The broken file must switch the popup to its not-supported layout.
        idleUntil(() -> service.notSupportedLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void musicPlaysBehindItsNotificationAndItsButtonsWork() throws Exception {
        ServiceController<VideoMusicPlayInBg> controller = startMusic(videos, 1, 1500L);
        VideoMusicPlayInBg service = controller.get();
        assertSame(service, VideoMusicPlayInBg.instance);
        // The handed 1500 ms is applied before the looper runs.
        assertEquals(1500L, service.player.getCurrentPosition());
        idleUntil(() -> shadowOf(service).getLastForegroundNotification() != null);
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("beach.mp4", title(notification, context));
        // Inflated once and reused for every click, since the buttons' intents are fixed when the
        // notification is built.
        View buttons = notification.contentView.apply(context, null);

        click(controller, buttons, R.id.ivPause);
        assertFalse(service.player.getPlayWhenReady());
        click(controller, buttons, R.id.ivPlay);
        assertTrue(service.player.getPlayWhenReady());

        // Next from the last item wraps to the first, previous from the first to the last; the
        // handed position is the first item's only, so each starts at 0. The replaced player is
        // released, paused or not.
        click(controller, buttons, R.id.ivPause);
        SimpleExoPlayer paused = service.player;
        click(controller, buttons, R.id.ivNext);
        // Index 1 is the last of two items, so next wraps to 0.
        assertEquals(0, service.videoPosition);
        assertEquals(0L, service.player.getCurrentPosition());
        assertTrue(TestVideos.released(paused));
        idleUntil(() -> title(notification, context).equals("Mountain.mp4"));
        click(controller, buttons, R.id.ivPrevioue);
        // Previous from index 0 wraps back to index 1.
        assertEquals(1, service.videoPosition);
        assertEquals(0L, service.player.getCurrentPosition());

        click(controller, buttons, R.id.ivPause);
        paused = service.player;
        click(controller, buttons, R.id.ivClose);
        // Close must both stop the service and remove it from the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(service.player);
        assertTrue(TestVideos.released(paused));
    }

    @Test
    public void musicRestartsAFinishedItemAndToastsAnError() throws Exception {
        // Index 1 is the shorter clip, so it reaches its end quickly.
        VideoMusicPlayInBg service = startMusic(videos, 1, 0L).get();
        List<Integer> states = new ArrayList<>();
        service.player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                states.add(state);
            }
        });
        // ENDED followed later by READY, with play-when-ready still true, shows the finished item
        // was started again.
        idleUntil(() -> states.contains(Player.STATE_ENDED)
                && states.lastIndexOf(Player.STATE_READY) > states.indexOf(Player.STATE_ENDED));
        assertTrue(service.player.getPlayWhenReady());

        ArrayList<VideoModel> bad = new ArrayList<>();
        bad.add(broken);
        // A list holding only the broken file must produce the unsupported-format toast.
        startMusic(bad, 0, 0L);
        idleUntil(() -> "Video format not supported".equals(ShadowToast.getTextOfLatestToast()));
    }
}
