/*
 * Robolectric tests for the folder video list screen, its sort dialog and options sheet, and the
 * Folder tab. Each test installs sample videos through TestVideos, stores sort preferences in
 * PelnoVio before opening a screen, and waits with TestVideos.idle after anything that loads in
 * the background. Order is read from the recycler's attached child rows, so the assertions see
 * what was bound, not only the backing list. Going by the expected orders, the samples are
 * beach.mp4 and Mountain.mp4 in a Movies folder, with Mountain the longer and larger file.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrezo.sxvideoplayer.FragmentVideo.Activity.ActivityVideoList;
import com.garrezo.sxvideoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialogs.SortDialog;
import dialogs.VideoBottomSheet;
import folders.FolderTabFragment;
import model.VideoModel;
import pelnovio.PelnoVio;
import testsupport.TestVideos;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Folder holding the two sample videos, fresh for every test under the TemporaryFolder rule.
     */
    private File movies;

    @Before
    public void setUp() throws Exception {
        movies = TestVideos.install(tmp.getRoot());
    }

    /**
     * Writes the sort field and order to the shared PelnoVio preferences; screens read them when
     * they load, so call this before open or refresh.
     */
    private static void store(String sortBy, String order) {
        PelnoVio prefs = PelnoVio.getInstance(RuntimeEnvironment.getApplication());
        prefs.setSortVideoBy(sortBy);
        prefs.setSortingOrder(order);
    }

    /**
     * Builds the list screen through create, start, resume and visible. FolderPath is added only
     * when a path is given, so null exercises the missing-extra case; FolderName is always Movies.
     */
    private static ActivityVideoList open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityVideoList.class);
        if (path != null) {
            intent.putExtra("FolderPath", path);
        }
        intent.putExtra("FolderName", "Movies");
        return Robolectric.buildActivity(ActivityVideoList.class, intent).setup().get();
    }

    /**
     * Reads names from attached child rows only, in on-screen order.
     */
    private static List<String> names(ActivityVideoList list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            out.add(((TextView) list.recyclerView.getChildAt(i).findViewById(R.id.tvVideoName)).getText().toString());
        }
        return out;
    }

    /**
     * Column count of the grid layout manager: grid mode gives 2 and list mode gives 1.
     */
    private static int spans(RecyclerView view) {
        return ((GridLayoutManager) view.getLayoutManager()).getSpanCount();
    }

    /**
     * Taps a row's more icon and returns the sheet the activity stored, relying on the click
     * opening it at once.
     */
    private static VideoBottomSheet sheet(ActivityVideoList list, int row) {
        list.recyclerView.getChildAt(row).findViewById(R.id.ivMore).performClick();
        return list.bottomSheet;
    }

    /**
     * Depth-first search for the first EditText in a view tree, or null when there is none; the
     * loop condition checks for a ViewGroup before every cast.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The folder's videos in the stored order, ad overlay, grid/list, refresh then back gives RESULT_OK. */
    @Test
    public void folderListShowsTogglesAndReturnsOkAfterRefresh() {
        store(MediaStore.Video.Media.DISPLAY_NAME, "DESC");
        // The trailing slash matches the form the Folder tab passes as FolderPath.
        ActivityVideoList list = open(movies.getPath() + "/");
        TestVideos.idle(500);
        // The ad progress overlay must be gone once loading settles.
        assertEquals(View.GONE, list.adProgressLayout.getVisibility());
        assertEquals("Movies", list.folderNameView.getText().toString());
        // Mountain before beach under DESC shows that the name order ignores case; by code points
        // M sorts before b, which would give the reverse.
        assertEquals(List.of("Mountain.mp4", "beach.mp4"), names(list));

        // A video without duration or date, bound into a used row, shows empty texts and its own name.
        VideoModel mountain = list.videos.get(0);
        mountain.setDuration("");
        mountain.setDateModified("");
        // After the swap, row 1 rebinds to Mountain, whose blank duration must show as empty text
        // rather than beach's leftover value.
        Collections.swap(list.videos, 0, 1);
        list.videoAdapter.notifyDataSetChanged();
        TestVideos.idle(100);
        assertEquals(List.of("beach.mp4", "Mountain.mp4"), names(list));
        assertEquals("", ((TextView) list.recyclerView.getChildAt(1).findViewById(R.id.tvVideoDuration)).getText().toString());

        // Grid mode shows 2 columns; the view-mode button switches to the one-column list at once,
        // with no idle.
        assertEquals(2, spans(list.recyclerView));
        list.viewModeButton.performClick();
        assertEquals(1, spans(list.recyclerView));

        // The file is deleted behind the list and refresh rereads disk. Because a refresh
        // happened, back must then report RESULT_OK, which the caller uses to reload.
        new File(movies, "beach.mp4").delete();
        list.refreshButton.performClick();
        TestVideos.idle(1500);
        assertEquals(List.of("Mountain.mp4"), names(list));
        list.backButton.performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    /** The storage root is titled "Internal Memory", back without a refresh gives no result; no path closes. */
    @Test
    public void rootTitleBackWithoutRefreshAndMissingPath() {
        // The storage root is titled Internal Memory even though FolderName is Movies.
        ActivityVideoList root = open("/storage/emulated/0/");
        TestVideos.idle(300);
        assertEquals("Internal Memory", root.folderNameView.getText().toString());
        root.backButton.performClick();
        assertTrue(root.isFinishing());
        // With no refresh, no result was set, so the default RESULT_CANCELED comes back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(root).getResultCode());

        // Without FolderPath the screen shows its toast and finishes during start-up, before any
        // idle.
        ActivityVideoList none = open(null);
        assertEquals("Failed to get Videos", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /** Sizes and dates order by value: the smaller file first, the newer file first in DESC. */
    @Test
    public void sizeAndDateSortByValue() {
        // beach gets the older modification time and Mountain the newer, so DATE_ADDED DESC must
        // put Mountain first when compared by value.
        new File(movies, "beach.mp4").setLastModified(1_600_000_000_000L);
        new File(movies, "Mountain.mp4").setLastModified(1_700_000_000_000L);
        // Size ASC puts beach, the smaller file, first.
        store(MediaStore.Video.Media.SIZE, "ASC");
        ActivityVideoList list = open(movies.getPath() + "/");
        TestVideos.idle(500);
        assertEquals(List.of("beach.mp4", "Mountain.mp4"), names(list));

        store(MediaStore.Video.Media.DATE_ADDED, "DESC");
        // refresh rereads the stored sort, so the new preference takes effect without reopening
        // the screen.
        list.refresh();
        TestVideos.idle(1500);
        assertEquals(List.of("Mountain.mp4", "beach.mp4"), names(list));
    }

    /** The dialog preselects the stored sort; Cancel keeps it; Apply stores field and order and re-sorts. */
    @Test
    public void sortDialogStoresAndResorts() {
        store(MediaStore.Video.Media.DISPLAY_NAME, "ASC");
        ActivityVideoList list = open(movies.getPath() + "/");
        TestVideos.idle(500);
        assertEquals(List.of("beach.mp4", "Mountain.mp4"), names(list));

        list.sortButton.performClick();
        SortDialog dialog = (SortDialog) ShadowDialog.getLatestDialog();
        // The radio groups start from the stored name field and ASC order.
        assertEquals(R.id.rbSortName, dialog.fieldGroup.getCheckedRadioButtonId());
        assertEquals(R.id.rbSortAsc, dialog.orderGroup.getCheckedRadioButtonId());
        dialog.fieldGroup.check(R.id.rbSortDuration);
        // Cancel closes the dialog and must leave the stored field as it was, even though another
        // field is checked.
        dialog.findViewById(R.id.btnSortCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MediaStore.Video.Media.DISPLAY_NAME, PelnoVio.getInstance(list).getSortVideoBy());

        list.sortButton.performClick();
        dialog = (SortDialog) ShadowDialog.getLatestDialog();
        dialog.fieldGroup.check(R.id.rbSortDuration);
        dialog.orderGroup.check(R.id.rbSortDesc);
        // Apply stores both choices before re-sorting; duration DESC puts the longer Mountain
        // first.
        dialog.findViewById(R.id.btnSortApply).performClick();
        assertEquals(MediaStore.Video.Media.DURATION, PelnoVio.getInstance(list).getSortVideoBy());
        assertEquals("DESC", PelnoVio.getInstance(list).getSortingOrder());
        TestVideos.idle(100);
        assertEquals(List.of("Mountain.mp4", "beach.mp4"), names(list));
    }

    /** From the more button: share, rename (an empty name refused), favourite mark, delete; the list follows. */
    @Test
    public void optionsSheetSharesRenamesMarksAndDeletes() {
        store(MediaStore.Video.Media.DISPLAY_NAME, "ASC");
        ActivityVideoList list = open(movies.getPath() + "/");
        TestVideos.idle(500);
        // Under name ASC, row 0 is beach, and the sheet's texts include its name.
        VideoBottomSheet sheet = sheet(list, 0);
        assertTrue(TestVideos.texts(sheet.getWindow().getDecorView()).contains("beach.mp4"));
        // Share closes the sheet and starts a wrapping intent whose EXTRA_INTENT is the send
        // intent, carrying the video as EXTRA_STREAM.
        sheet.findViewById(R.id.tvSheetShare).performClick();
        assertFalse(sheet.isShowing());
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));

        // First an empty name, which must be refused with a toast, then sea. Both passes show
        // beach at row 0, prefilled without its extension, which proves the empty attempt renamed
        // nothing.
        for (String name : new String[]{"", "sea"}) {
            sheet(list, 0).findViewById(R.id.tvSheetRename).performClick();
            AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("beach", input(rename.getWindow().getDecorView()).getText().toString());
            input(rename.getWindow().getDecorView()).setText(name);
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestVideos.idle(1500);
        }
        // The extension is kept, so sea becomes sea.mp4 and Mountain now sorts first by name.
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(movies, "beach.mp4").exists());
        assertEquals(List.of("Mountain.mp4", "sea.mp4"), names(list));

        // Marks Mountain, now at row 0; the test then expects the favourite icon on both rows.
        sheet(list, 0).findViewById(R.id.tvSheetFavourite).performClick();
        TestVideos.idle(1500);
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, list.recyclerView.getChildAt(i).findViewById(R.id.ivFav).getVisibility());
        }
        // Delete removes sea.mp4 from disk at once, before any idle; the list reloads afterwards,
        // and Mountain keeps its mark.
        sheet(list, 1).findViewById(R.id.tvSheetDelete).performClick();
        assertFalse(new File(movies, "sea.mp4").exists());
        TestVideos.idle(1500);
        assertEquals(List.of("Mountain.mp4"), names(list));
        assertEquals(View.VISIBLE, list.recyclerView.getChildAt(0).findViewById(R.id.ivFav).getVisibility());
    }

    /** Folders with counts sorted by name ignoring case, DESC reversed; a tap opens the list for result 1002. */
    @Test
    public void folderTabSortsFoldersAndOpensTheirList() throws Exception {
        // A second folder, clips, holding one copy of beach, next to Movies under the temporary
        // root.
        File clips = new File(tmp.getRoot(), "clips");
        clips.mkdirs();
        Files.copy(new File(movies, "beach.mp4").toPath(), new File(clips, "a.mp4").toPath());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FolderTabFragment tab = new FolderTabFragment(host, null);
        // commitNow attaches the fragment at once, so its view exists before the idle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestVideos.idle(500);
        // Rows read as title then count; ignoring case, clips sorts before Movies, though by code
        // points M would come first.
        assertEquals(List.of("clips", "1 Videos", "Movies", "2 Videos"), TestVideos.texts(tab.recyclerView));
        assertEquals(2, spans(tab.recyclerView));

        store(MediaStore.Video.Media.DISPLAY_NAME, "DESC");
        // Span count 1 in the preferences switches the tab to list mode on the next
        // sortAndDisplay.
        PelnoVio.getInstance(host).setVideoItemSpanCount(1);
        tab.sortAndDisplay();
        TestVideos.idle(100);
        assertEquals(List.of("Movies", "2 Videos", "clips", "1 Videos"), TestVideos.texts(tab.recyclerView));
        assertEquals(1, spans(tab.recyclerView));

        // Row 0 is Movies after the DESC sort; the tap must start the list for result 1002 with
        // the folder path, slash included, and the folder name.
        tab.recyclerView.getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        assertEquals(ActivityVideoList.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(movies.getPath() + "/", started.intent.getStringExtra("FolderPath"));
        assertEquals("Movies", started.intent.getStringExtra("FolderName"));
    }
}
