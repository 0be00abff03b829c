/*
 * Drives the video player activity under Robolectric against real clips copied into a temporary
 * folder and read back through the media query, so index 0 is Mountain.mp4 and index 1 is
 * beach.mp4. Each test opens the activity with the same extras the lists send and waits for the
 * player to report ready. It then clicks views, dispatches synthetic touches or advances the main
 * looper. Finally it checks titles, visibilities, player state, the history and resume tables, and
 * the settings read through the same PelnoVio instance the activity writes to.
 */
package player;

import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import app.media.MediaUtils;
import model.VideoModel;
import pelnovio.PelnoVio;
import testsupport.TestVideos;
import videohistory.HistoryDatabase;
import videohistory.ResumeDatabase;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    /**
     * Each test gets a fresh root folder for the clips, which JUnit deletes afterwards, so no test
     * sees another's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Passed whole to the activity, so the position extra and the indexes used in assertions refer
     * to this list's order.
     */
    private ArrayList<VideoModel> videos;
    private PelnoVio prefs;

    @Before
    public void setUp() throws Exception {
        // The install folder's path limits the query to these clips; ascending display-name order
        // is what every index argument below relies on.
        String movies = TestVideos.install(tmp.getRoot()).getPath();
        videos = MediaUtils.queryVideos(app, movies, "_display_name", "ASC");
        prefs = PelnoVio.getInstance(app);
    }

    /** Opens the player the way the lists do. */
    private ActivityVideoPlayer open(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("videos", videos);
        // The list travels inside a nested bundle under the extra "Bundle", and the start index is
        // a separate int extra; setup() runs the activity through create, start and resume so its
        // views exist before ready() polls.
        Intent intent = new Intent(app, ActivityVideoPlayer.class).putExtra("Bundle", bundle).putExtra("position", position);
        return ready(Robolectric.buildActivity(ActivityVideoPlayer.class, intent).setup().get());
    }

    /** Lets the player's threads prepare the video before the clock moves on. */
    private static ActivityVideoPlayer ready(ActivityVideoPlayer a) {
        // One-millisecond looper steps keep the clock close to the moment the player became ready,
        // so position checks made right after opening still see a position near its start.
        TestVideos.until(() -> a.player.getPlaybackState() == Player.STATE_READY, 1);
        return a;
    }

    private static void playTo(ActivityVideoPlayer a, long millis) {
        // Advances in 10 ms steps until playback has passed the given point, so the activity has
        // real progress to save.
        TestVideos.until(() -> a.player.getCurrentPosition() >= millis, 10);
    }

    private long resumeOf(int index) {
        // The resume position is kept as text and parsed here; a value that is not a number makes
        // parseLong throw and fails the test.
        return Long.parseLong(new ResumeDatabase(app).getResumePosition(videos.get(index).videoId));
    }

    private static void touch(View view, int action, long time, float x, float y) {
        // Down time and event time are both set to the caller's time, so the caller controls the
        // gaps a tap or double-tap detector measures.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    @Test
    public void playsTheChosenVideoOnceInHistoryAndSavesThePositionOnBack() {
        // Opening and finishing once first means the second open replays the same clip; the
        // history count of 1 below checks a replay does not add a second row.
        open(0).finish();
        ActivityVideoPlayer a = open(0);
        assertEquals("Mountain.mp4", a.titleText.getText().toString());
        assertEquals(videos.get(0).videoUri, a.player.getCurrentMediaItem().playbackProperties.uri.toString());
        playTo(a, 600);
        // Counts History rows whose strVideoId matches the first clip.
        assertEquals(1, DatabaseUtils.queryNumEntries(new HistoryDatabase(app).getReadableDatabase(), "History",
                "strVideoId=?", new String[]{videos.get(0).videoId}));
        a.backButton.performClick();
        assertTrue(a.isFinishing());
        // After playing to 600 ms, back must have stored more than 500 ms, allowing for where
        // playback actually stood.
        assertTrue(resumeOf(0) > 500);
    }

    @Test
    public void resumesAtTheSavedPositionWithTheContinueBox() {
        // 2000 ms is stored as text, the same form resumeOf parses.
        new ResumeDatabase(app).saveResumePosition(videos.get(0).videoId, "2000");
        long cursors = TestVideos.openCursors();
        ActivityVideoPlayer a = open(0);
        // The open-cursor count must be unchanged after opening, so reading the resume position
        // leaves no cursor behind.
        assertEquals(cursors, TestVideos.openCursors());
        TestVideos.idle(100);
        assertEquals(View.VISIBLE, a.continueFromBox.getVisibility());
        assertTrue(a.player.getCurrentPosition() >= 2000);
        a.startOverText.performClick();
        // Below 100 ms rather than exactly 0 allows for playback continuing after the seek.
        assertTrue(a.player.getCurrentPosition() < 100);
        a.closeContinueButton.performClick();
        // The box only reports GONE after the looper has advanced, not at the moment of the click.
        TestVideos.idle(400);
        assertEquals(View.GONE, a.continueFromBox.getVisibility());
    }

    @Test
    public void nextAndPreviousMoveThroughTheListAndSave() {
        ActivityVideoPlayer a = open(0);
        playTo(a, 300);
        SimpleExoPlayer first = a.player;
        a.nextButton.performClick();
        assertEquals("beach.mp4", a.titleText.getText().toString());
        // Next replaces the player object, and the old one must be released; the clip being left
        // gets a saved resume position.
        assertTrue(TestVideos.released(first));
        assertTrue(resumeOf(0) > 0);
        playTo(a, 300);
        a.previousButton.performClick();
        assertEquals("Mountain.mp4", a.titleText.getText().toString());
        assertTrue(resumeOf(1) > 0);
        // The first next goes from index 0 to 1, and the second, from the last item, finishes the
        // activity instead of wrapping.
        a.nextButton.performClick();
        a.nextButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theEndOffersTheNextVideoAndTheLastOneGoesBack() {
        ActivityVideoPlayer a = open(0);
        // With default settings, playing to the end shows a dialog naming the following clip while
        // the bottom controls are hidden.
        TestVideos.until(() -> ShadowDialog.getLatestDialog() != null, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("beach.mp4", ((TextView) dialog.findViewById(R.id.tvNextVideoName)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_control).getVisibility());
        dialog.findViewById(R.id.tvPlayNext).performClick();
        TestVideos.idle(50);
        assertEquals("beach.mp4", a.titleText.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_control).getVisibility());
        // The second clip is the last one, so its end finishes the activity instead of offering
        // another dialog.
        TestVideos.until(a::isFinishing, 10);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lockCropRepeatOneAndDoubleTap() {
        ActivityVideoPlayer a = open(0);
        a.lockButton.performClick();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.top_control).getVisibility());
        assertEquals(View.VISIBLE, a.unlockButton.getVisibility());
        a.unlockButton.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_control).getVisibility());
        // Three clicks step the resize mode through 3 and 4 and then back to 0.
        for (int mode : new int[]{3, 4, 0}) {
            a.cropButton.performClick();
            assertEquals(mode, a.playerView.getResizeMode());
        }
        // The repeat button writes startKey: false after the first click, true after the second,
        // and the second click also sets repeat-one and makes next unclickable.
        a.repeatButton.performClick();
        assertFalse(prefs.getBoolean(prefs.startKey, true));
        a.repeatButton.performClick();
        assertTrue(prefs.getBoolean(prefs.startKey, false));
        assertEquals(Player.REPEAT_MODE_ONE, a.player.getRepeatMode());
        assertFalse(a.nextButton.isClickable());
        a.repeatButton.performClick();
        TestVideos.idle(200);
        long before = a.player.getCurrentPosition();
        long t = SystemClock.uptimeMillis();
        // Three quarters of the width puts the taps in the right part of the view.
        float x = a.screenWidth * 0.75f;
        touch(a.playerView, MotionEvent.ACTION_DOWN, t, x, 200);
        touch(a.playerView, MotionEvent.ACTION_UP, t + 10, x, 200);
        // Down, up, then down 100 ms after the first down forms a double tap, which must move
        // playback forward by more than one second.
        touch(a.playerView, MotionEvent.ACTION_DOWN, t + 100, x, 200);
        assertTrue(a.player.getCurrentPosition() > before + 1000);
    }

    @Test
    public void openedInLandscapeTheTitleSpansTheScreen() {
        // Qualifiers apply to activities created afterwards, so this must come before open().
        RuntimeEnvironment.setQualifiers("+land");
        ActivityVideoPlayer a = open(0);
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, a.titleText.getLayoutParams().width);
    }

    @Test
    public void dragsSeekAndSetAndStoreVolumeAndBrightness() {
        ActivityVideoPlayer a = open(0);
        int volume = a.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        View[] boxes = {a.volumeBox, a.brightnessBox};
        for (int i = 0; i < 2; i++) {
            // Pass 0 drags at three quarters of the width and must show the volume box; pass 1
            // drags at one quarter and must show the brightness box.
            float x = a.screenWidth * (i == 0 ? 0.75f : 0.25f);
            long t = SystemClock.uptimeMillis();
            // Each drag moves up 150 px in two steps; the box is checked while the finger is down
            // and must be gone after the up event.
            touch(a.playerView, MotionEvent.ACTION_DOWN, t, x, 350);
            touch(a.playerView, MotionEvent.ACTION_MOVE, t + 20, x, 300);
            touch(a.playerView, MotionEvent.ACTION_MOVE, t + 40, x, 200);
            assertEquals(View.VISIBLE, boxes[i].getVisibility());
            touch(a.playerView, MotionEvent.ACTION_UP, t + 60, x, 200);
            assertEquals(View.GONE, boxes[i].getVisibility());
        }
        SharedPreferences stored = a.getSharedPreferences("Video Player", 0);
        // The upward drag must have raised the stored volume above the starting stream volume.
        assertTrue(stored.getInt(prefs.lastVolumeKey, -1) > volume);
        assertEquals(a.getWindow().getAttributes().screenBrightness, stored.getFloat(prefs.lastBrightnessKey, -1), 0.001);

        // A drag to the right seeks by its share of the width of the time left when it started.
        long start = a.player.getCurrentPosition();
        // The expected seek is computed from the time left at the down event, not from the
        // position after each move.
        long left = a.player.getDuration() - start;
        float width = a.playerView.getWidth();
        long t = SystemClock.uptimeMillis();
        touch(a.playerView, MotionEvent.ACTION_DOWN, t, 40, 350);
        touch(a.playerView, MotionEvent.ACTION_MOVE, t + 20, 40 + width / 2, 350);
        touch(a.playerView, MotionEvent.ACTION_MOVE, t + 40, 40 + width * 3 / 4, 350);
        // Worked example: with start 500 ms on a 3000 ms clip, left is 2500 ms and a
        // three-quarter-width drag expects 500 + 1875 = 2375 ms, within 5 ms.
        assertEquals(start + left * 3 / 4, a.player.getCurrentPosition(), 5);
        touch(a.playerView, MotionEvent.ACTION_UP, t + 60, 40 + width * 3 / 4, 350);
    }

    @Test
    public void speedDialogStepsWithinItsBoundsAndIsStored() {
        ActivityVideoPlayer a = open(0);
        a.speedText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sup).performClick();
        // The speed button shows the factor with an X, and one step up from the default gives 1.1,
        // which is also stored and applied to the player.
        assertEquals("1.1X", a.speedText.getText().toString());
        assertEquals(1.1f, prefs.getLastSpeed(), 0.001);
        assertEquals(1.1f, a.player.getPlaybackParameters().speed, 0.001);
        dialog.findViewById(R.id.sdown).performClick();
        dialog.findViewById(R.id.sdown).performClick();
        // The dialog's own text shows the speed as a percentage without the X.
        assertEquals("95", a.dialogSpeedText.getText().toString());
        for (int[] bound : new int[][]{{25, R.id.sdown}, {400, R.id.sup}}) {
            // bound[0] / 100f turns the percentage into a factor: 25 becomes 0.25 and 400 becomes
            // 4.0.
            prefs.setLastSpeed(bound[0] / 100f);
            a.speedText.performClick();
            ShadowDialog.getLatestDialog().findViewById(bound[1]).performClick();
            // Pressing down at 25 or up at 400 leaves the text at that bound, so steps never leave
            // the range.
            assertEquals(bound[0] + "", a.dialogSpeedText.getText().toString());
        }
    }

    @Test
    public void menuOpensTheSleepTimerWhoseEndLeavesThePlayer() {
        // Continue-play is switched off before the activity reads its settings.
        prefs.putBoolean(prefs.continuesPlayKey, false);
        ActivityVideoPlayer a = open(0);
        a.moreButton.performClick();
        ListView menu = (ListView) shadowOf((Application) app).getLatestPopupWindow().getContentView();
        // The first item of the more-menu popup opens the sleep timer box.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        TestVideos.idle(100);
        assertEquals(View.VISIBLE, a.timerBox.getVisibility());
        a.timerMin15Text.performClick();
        TestVideos.idle(1100);
        assertEquals(View.GONE, a.timerBox.getVisibility());
        assertEquals(View.VISIBLE, a.timerText.getVisibility());
        // After about one second of the 15-minute timer, the countdown reads 00:14:5x.
        assertTrue(a.timerText.getText().toString().startsWith("00:14:5"));
        // Running the looper for the full 15 minutes lets the timer expire, which must finish the
        // activity.
        ShadowLooper.idleMainLooper(15, MINUTES);
        assertTrue(a.isFinishing());
    }

    @Test
    public void equalizerShowsOneBarPerBand() {
        ActivityVideoPlayer a = open(0);
        a.equalizerButton.performClick();
        TestVideos.idle(100);
        // The equalizer opens as a dialog fragment tagged "eq".
        DialogFragment eq = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("eq");
        assertEquals(5, seekBars(eq.requireDialog().getWindow().getDecorView()));
    }

    /**
     * Counts this view if it is a SeekBar, then recurses into children; the instanceof check in
     * the loop condition stops the loop at once for views that are not groups.
     */
    private static int seekBars(View view) {
        int count = view instanceof SeekBar ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += seekBars(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void popupAndMusicHandOffToTheirServices() {
        // With overlay permission granted, the popup button hands the current clip and position to
        // BackgroundService and finishes the activity.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityVideoPlayer a = open(1);
        a.playBackgroundButton.performClick();
        Intent popup = shadowOf(a).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), popup.getComponent().getClassName());
        assertEquals(videos.get(1), popup.getBundleExtra("Bundle").getSerializable("videoModel"));
        assertTrue(popup.hasExtra("currentPosition"));
        assertTrue(a.isFinishing());

        ShadowSettings.setCanDrawOverlays(false);
        a = open(1);
        a.playBackgroundButton.performClick();
        // Without permission, the button asks for it through an activity for result; answering
        // while still denied starts no service and keeps the activity open.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 0, null);
        assertEquals(null, shadowOf(a).getNextStartedService());
        assertFalse(a.isFinishing());

        a = open(1);
        a.musicPlayButton.performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        // Granting permission before the result arrives makes the music button's retry start the
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(a).receiveResult(request, 0, null);
        Intent music = shadowOf(a).getNextStartedService();
        assertEquals(VideoMusicPlayInBg.class.getName(), music.getComponent().getClassName());
        assertEquals("START_FOREGROUND", music.getAction());
        // Unlike the popup, the music service gets the whole list plus the index, so it can move
        // between items.
        assertEquals(videos, music.getBundleExtra("Bundle").getSerializable("videoList"));
        assertEquals(1, music.getIntExtra("videoPosition", -1));
        assertTrue(music.hasExtra("currentPosition"));
        assertTrue(a.isFinishing());
    }
}
