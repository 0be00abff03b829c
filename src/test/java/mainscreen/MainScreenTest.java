/*
 * Robolectric tests for the main screen: start-up, the Video and Folder tabs, the recent-history
 * strip, view mode, refresh, settings and the window-inset root layout. startMain builds
 * VideoMainActivity through setup and keeps the controller, the activity and its home fragment in
 * fields, so tests call it before reading them. Background loads finish under TestVideos.idle, and
 * videoTab and folderList reach the tab pages through the home fragment's pager adapter. Two
 * sample videos in a Movies folder are installed for each test.
 */
package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrezo.sxvideoplayer.AppStart;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;
import com.garrezo.sxvideoplayer.R;
import com.garrezo.sxvideoplayer.Splash.InfoActivity;
import com.garrezo.sxvideoplayer.VideoMainActivity;
import com.garrezo.sxvideoplayer.utils.FitsSystemWindowConstraintLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.videos.VideoTabFragment;
import pelnovio.PelnoVio;
import testsupport.TestVideos;
import videohistory.HistoryDatabase;
import videohistory.HistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File movies;
    /**
     * Kept so a test can recreate the activity as after a process restore.
     */
    private ActivityController<VideoMainActivity> controller;
    private VideoMainActivity main;
    private HistoryFragment home;

    @Before
    public void setUp() throws Exception {
        movies = TestVideos.install(tmp.getRoot());
    }

    private void startMain() {
        controller = Robolectric.buildActivity(VideoMainActivity.class).setup();
        main = controller.get();
        home = main.videoFragment;
        // Lets the tabs' loads finish before a test reads them.
        TestVideos.idle(1500);
    }

    private VideoTabFragment videoTab() {
        return (VideoTabFragment) home.pagerAdapter.videoFragment;
    }

    private RecyclerView folderList() {
        // The Folder tab's list has the same rcvVideos id as the Video tab's, so it is looked up
        // inside that fragment's own view.
        return home.pagerAdapter.folderFragment.getView().findViewById(R.id.rcvVideos);
    }

    /**
     * Inserts a History row directly: every text column empty, strVideoId holding the file path
     * and strOrientation 0.
     */
    private static void insertHistory(String path) {
        ContentValues row = new ContentValues();
        for (String column : new String[]{"strFolderName", "strTumbPath", "strDisplayName", "strSize",
                "strDuration", "strDateModification", "strTitle", "strVideoUri", "strResolution"}) {
            row.put(column, "");
        }
        row.put("strVideoId", path);
        row.put("strOrientation", "0");
        new HistoryDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("History", null, row);
    }

    /**
     * Copies beach.mp4 under a new name into Movies; a name that already exists makes Files.copy
     * throw.
     */
    private void addVideo(String name) throws Exception {
        Files.copy(new File(movies, "beach.mp4").toPath(), new File(movies, name).toPath());
    }

    @Test
    public void startShowsTabsFolderAndVideos() throws Exception {
        // Runs the AppStart harness over the same temporary root and expects both tab titles, the
        // folder and both videos among the visible texts, plus a non-empty PNG.
        List<String> texts = AppStart.show(tmp.getRoot(), new File(tmp.getRoot(), "shot.png"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Video", "Folder", "Movies", "beach.mp4", "Mountain.mp4")));
        assertTrue(new File(tmp.getRoot(), "shot.png").length() > 0);
    }

    /** The process start sets up the SDKs and subscribes to "all". */
    @Test
    public void processStartSetsUpSdks() {
        // No activity is started, so the subscription must already exist from application
        // start-up.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));
    }

    /** Permissions, first launch, hosted fragment, rotation and a 1002 return refresh, back. */
    @Test
    public void launcherHostsHomeAndRefreshesOnRotationAndReturn() throws Exception {
        startMain();
        // The request is matched by its request code 0x3ff and by containing both storage
        // permissions; others may be present too.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(0x3ff, request.requestCode);
        assertTrue(List.of(request.requestedPermissions).containsAll(List.of(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));
        PelnoVio prefs = PelnoVio.getInstance(main);
        // After the first launch the first-time flag is stored as false; the default true would
        // mean it was never written.
        assertFalse(prefs.getBoolean(prefs.firstTimeLaunchKey, true));
        assertEquals(home, main.getSupportFragmentManager().findFragmentByTag("fragmentVideo"));
        assertEquals(View.VISIBLE, main.fragmentContainer.getVisibility());

        // A new file on disk is picked up by a configuration change alone, giving 3 videos after
        // the reload.
        addVideo("clip3.mp4");
        main.onConfigurationChanged(new Configuration(main.getResources().getConfiguration()));
        TestVideos.idle(1500);
        assertEquals(3, videoTab().videos.size());
        addVideo("clip4.mp4");
        // Result 1002 with RESULT_CANCELED must not reload, so clip4 is not counted yet; RESULT_OK
        // reloads and gives 4.
        main.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        TestVideos.idle(1500);
        assertEquals(3, videoTab().videos.size());
        main.onActivityResult(1002, Activity.RESULT_OK, null);
        TestVideos.idle(1500);
        assertEquals(4, videoTab().videos.size());

        // A recreated screen (process restore) rebuilds its tab pages.
        controller.recreate();
        TestVideos.idle(1500);
        main = controller.get();
        // The recreated activity must show clip4.mp4, so its rebuilt pages loaded from disk again.
        assertTrue(TestVideos.texts(main.getWindow().getDecorView()).contains("clip4.mp4"));

        // Back on the home screen finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Video and Folder tabs, opening on Folder; sorting only on the Video tab. */
    @Test
    public void tabsOpenOnFolderWithSortOnlyOnVideo() {
        startMain();
        assertEquals(2, home.tabLayout.getTabCount());
        assertEquals("Video", home.tabLayout.getTabAt(0).getText());
        assertEquals("Folder", home.tabLayout.getTabAt(1).getText());
        // The pager opens on page 1, the Folder tab, with sort hidden but still taking space:
        // INVISIBLE, not GONE.
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, home.sortButton.getVisibility());
        home.tabLayout.getTabAt(0).select();
        assertEquals(0, home.viewPager.getCurrentItem());
        // Sort visibility follows tab selection in both directions.
        assertEquals(View.VISIBLE, home.sortButton.getVisibility());
        home.tabLayout.getTabAt(1).select();
        assertEquals(View.INVISIBLE, home.sortButton.getVisibility());
    }

    /** A video played from the Video tab shows in the strip, a gone file doesn't; delete clears it. */
    @Test
    public void playedVideoShowsInStripAndDeleteClearsIt() {
        // A History row for a file that does not exist: the strip must stay gone at start, so rows
        // for missing files are not shown.
        insertHistory(new File(movies, "gone.mp4").getPath());
        startMain();
        assertEquals(View.GONE, home.historyContainer.getVisibility());
        home.tabLayout.getTabAt(0).select();
        // Taps adapter position 1, builds the player from the started intent and backs out of it
        // before the result is delivered.
        videoTab().recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, play).setup().get();
        player.onBackPressed();
        // Open cursors are counted before the result is delivered and must match afterwards, so
        // the history reload closes whatever it opens.
        long cursors = TestVideos.openCursors();
        shadowOf(main).receiveResult(play, Activity.RESULT_OK, null);
        TestVideos.idle(500);
        assertEquals(cursors, TestVideos.openCursors());
        // Only the played video appears: one entry whose texts include its name, while the gone
        // file stays hidden.
        assertEquals(View.VISIBLE, home.historyContainer.getVisibility());
        assertEquals(1, home.recyclerView.getAdapter().getItemCount());
        assertTrue(TestVideos.texts(home.recyclerView).contains(videoTab().videos.get(1).name));

        // Clearing happens after background work: right after the click the strip is still
        // visible, and after idling it is gone and the History table is empty.
        home.deleteIcon.performClick();
        assertEquals(View.VISIBLE, home.historyContainer.getVisibility());
        TestVideos.idle(500);
        assertEquals(View.GONE, home.historyContainer.getVisibility());
        assertEquals(0, new HistoryDatabase(main).getReadableDatabase().rawQuery("select * from History", null).getCount());
    }

    /** The view mode toggles grid (2 columns) and list (1 column) on both tabs, stored. */
    @Test
    public void viewModeTogglesColumnsOnBothTabs() {
        startMain();
        // Each click toggles: the first stores item view mode 1 and sets both tabs to one column,
        // the second brings the Video tab back to 2.
        home.viewModeIcon.performClick();
        TestVideos.idle(200);
        assertEquals(1, PelnoVio.getInstance(main).getItemViewChange());
        assertEquals(1, ((GridLayoutManager) videoTab().recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(1, ((GridLayoutManager) folderList().getLayoutManager()).getSpanCount());
        home.viewModeIcon.performClick();
        TestVideos.idle(200);
        assertEquals(2, ((GridLayoutManager) videoTab().recyclerView.getLayoutManager()).getSpanCount());
    }

    /** Refresh rescans the Video tab and reloads the Folder tab, on the same tab. */
    @Test
    public void refreshReloadsBothTabsOnSameTab() throws Exception {
        startMain();
        home.tabLayout.getTabAt(0).select();
        addVideo("clip3.mp4");
        List<Runnable> background = new ArrayList<>();
        // Captures background AsyncTask work in a list instead of running it, so the screen can be
        // checked partway through the refresh.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        home.refreshButton.performClick();
        // Runs only the first captured task; the rest stay queued.
        background.remove(0).run();
        TestVideos.idle(50);
        // While the rescan's reload runs, the shown list keeps its videos.
        assertEquals(2, videoTab().recyclerView.getAdapter().getItemCount());
        // From here tasks run inline, then every captured task runs, so both tabs finish loading.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        background.forEach(Runnable::run);
        TestVideos.idle(1500);
        // Refresh must keep the Video tab selected, list 3 videos, and give the Folder tab a text
        // containing the new count 3.
        assertEquals(0, home.tabLayout.getSelectedTabPosition());
        assertEquals(3, videoTab().videos.size());
        assertTrue(TestVideos.texts(folderList()).toString(), TestVideos.texts(folderList()).toString().contains("3"));
    }

    /** The menu button opens the settings screen. */
    @Test
    public void menuOpensInfo() {
        startMain();
        home.menuButton.performClick();
        // The menu starts InfoActivity without asking for a result.
        assertEquals(InfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Video tab lists every video sorted by the stored field and order; a tap plays it. */
    @Test
    public void videoTabSortsAndOpensPlayerOnTappedIndex() {
        PelnoVio prefs = PelnoVio.getInstance(RuntimeEnvironment.getApplication());
        // The sort is stored before startMain, so the first load already uses name ASC.
        prefs.setSortVideoBy(MediaStore.Video.Media.DISPLAY_NAME);
        prefs.setSortingOrder("ASC");
        startMain();
        assertEquals("beach.mp4", videoTab().videos.get(0).name);
        prefs.setSortVideoBy(MediaStore.Video.Media.DURATION);
        prefs.setSortingOrder("DESC");
        // sortAndDisplay rereads the preferences: duration DESC puts Mountain first, and its first
        // text is its duration, 00:03.
        videoTab().sortAndDisplay();
        TestVideos.idle(100);
        assertEquals("Mountain.mp4", videoTab().videos.get(0).name);
        assertEquals("00:03", TestVideos.texts(videoTab().recyclerView.getChildAt(0)).get(0));

        videoTab().recyclerView.getChildAt(1).performClick();
        Intent play = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityVideoPlayer.class.getName(), play.getComponent().getClassName());
        // Row 1 passes index 1 as position and the whole list of 2 videos in a Bundle under
        // videos.
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) play.getBundleExtra("Bundle").getSerializable("videos")).size());
    }

    /** The settings screen's switches change what their readers do. */
    @Test
    public void settingsSwitchesChangeReaders() {
        // History row for an existing file, so the strip would show if history were on.
        insertHistory(new File(movies, "beach.mp4").getPath());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Both switches are flipped before the main screen starts, so it reads the new values at
        // start-up: history off keeps the strip gone, and names off leaves the name text
        // INVISIBLE.
        info.findViewById(R.id.swHistory).performClick();
        info.findViewById(R.id.swShowNames).performClick();
        startMain();
        assertEquals(View.GONE, home.historyContainer.getVisibility());
        home.tabLayout.getTabAt(0).select();
        TextView name = videoTab().recyclerView.getChildAt(0).findViewById(R.id.tvVideoName);
        assertEquals(View.INVISIBLE, name.getVisibility());
    }

    /** The root hands the window insets to children constrained to the parent, once. */
    @Test
    public void rootAppliesInsetsAsMarginsOnce() {
        // Built directly with no attribute set and with fitsSystemWindows on.
        FitsSystemWindowConstraintLayout root = new FitsSystemWindowConstraintLayout(RuntimeEnvironment.getApplication(), null);
        root.setFitsSystemWindows(true);
        View child = new View(RuntimeEnvironment.getApplication());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(10, 10);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        // The child is tied to the parent's top with its own margin of 16; its left side has no
        // parent constraint.
        params.topMargin = 16;
        root.addView(child, params);
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(5, 24, 0, 0)).build();
        ViewCompat.dispatchApplyWindowInsets(root, insets);
        // A second dispatch checks the inset is added only once: the top margin is 16 plus 24,
        // giving 40 rather than 64, and the left inset of 5 is not applied to the unconstrained
        // side.
        ViewCompat.dispatchApplyWindowInsets(root, insets);
        assertEquals(40, params.topMargin);
        assertEquals(0, params.leftMargin);
        assertNotNull(root.lastInsets);
        assertTrue(root.hasTopInset);
    }
}
