/*
 * Lists the device's external videos from MediaStore in a grid. A background AsyncTask queries
 * them into a fresh list, then on the main thread sorts it by the PelnoVio sort settings and
 * builds a new VideoAdapter. A row tap either hands the video to the running BackgroundService or
 * opens ActivityVideoPlayer with the whole list. A tap on a row's more button opens a
 * VideoBottomSheet. refresh reloads the list after a delay and passes the call on to the outer
 * RefreshListener. The videos list, the adapter and the progress dialog are shared by the loading
 * steps and the callbacks.
 */
package app.videos;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;
import com.garrezo.sxvideoplayer.R;

import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import model.VideoModel;

import dialogs.VideoBottomSheet;

import videohistory.HistoryClickListener;
import videohistory.RefreshListener;

import pelnovio.SortOrder;
import pelnovio.PelnoVio;

public class VideoTabFragment extends Fragment implements HistoryClickListener, RefreshListener {

    /**
     * Replaced by a new list at the start of each load, and then filled by queryVideos on the
     * background thread.
     */
    public ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * Stays null until the first load finishes. It is rebuilt on every load, and onResume checks
     * it for null.
     */
    public VideoAdapter adapter;
    public GridLayoutManager layoutManager;
    public Context context;
    /**
     * Built in onAttach, shown when a load starts and dismissed when it ends.
     */
    public Dialog progressDialog;
    public VideoBottomSheet optionsSheet;
    /**
     * The column order does not matter, because queryVideos looks up each index by name.
     */
    public String[] projection = {
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.RESOLUTION
    };
    public String tag = VideoTabFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * Set only by the two-argument constructor; refresh and onActivityResult call it.
     */
    public RefreshListener listener;
    public BackgroundService backgroundService;

    /**
     * Android needs a public no-argument constructor to recreate the fragment; in that case
     * context comes from onAttach and listener stays null.
     */
    public VideoTabFragment() {
    }

    public VideoTabFragment(Context context, RefreshListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Overwrites any context given to the constructor with the one the fragment is attached
        // to.
        this.context = context;
        // The dialog needs a context, so it is made here rather than at construction.
        this.progressDialog = MediaUtils.createProgressDialog(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_tab_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.rcvVideos);

        // The first load uses the sort key and order stored in PelnoVio.
        loadVideos(PelnoVio.getInstance(context).getSortVideoBy(), PelnoVio.getInstance(context).getSortingOrder());
    }

    /**
     * Loads the list asynchronously. sortBy and sortOrder shape only the MediaStore query;
     * sortAndDisplay reads the settings again for the in-memory sort.
     */
    public void loadVideos(final String sortBy, final String sortOrder) {
        // A new list is started on the main thread for the background query to fill, so the shown
        // one stays as it is. Sorting and building the adapter happen back on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MediaUtils.showDialog(progressDialog);
                videos = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(Void[] objects) {
                try {
                    // Fills the videos list from MediaStore off the main thread.
                    queryVideos(sortBy, sortOrder);
                } catch (Exception e) {
                    // After a failure the dialog is dismissed and the error logged. onPostExecute
                    // still runs and shows whatever rows were added before the failure.
                    MediaUtils.dismissDialog(progressDialog);
                    Log.e("ERERERER", "doInBackground: ", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                sortAndDisplay();
            }
        }.execute();
    }

    /**
     * Queries all external videos with no selection. The sort clause is sortBy followed by a space
     * and sortOrder. Each row is added to the videos field.
     */
    public void queryVideos(String sortBy, String sortOrder) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                sortBy + " " + sortOrder
        );

        // getColumnIndexOrThrow throws if a column is absent. That throw escapes this method and
        // is caught in doInBackground.
        int BucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int NameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        int DurationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
        int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int resColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);

        // Each row has its own try block, so a row that fails is logged and skipped while the rest
        // are still read.
        while (cursor.moveToNext()) {
            try {
                VideoModel item = new VideoModel();
                item.setBucketName(cursor.getString(BucketColumn));
                item.setId(cursor.getString(idColumn));
                item.setPath(cursor.getString(pathColumn));
                item.setDisplayName(cursor.getString(NameColumn));
                item.setSize(cursor.getString(sizeColumn));
                item.setDuration(cursor.getString(DurationColumn));
                item.setDateAdded(cursor.getString(dateColumn));
                item.setTitle(cursor.getString(titleColumn));
                // Builds the item's content URI from the numeric id appended to the external video
                // URI.
                item.videoUri = String.valueOf(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn)));
                item.setResolution(cursor.getString(resColumn));

                videos.add(item);
            } catch (Exception e) {
                Log.e("Cursor Exception", "getVideosFromStorage: ", e);
            }

        }
        cursor.close();
    }

    public void sortAndDisplay() {

        // Reads the sort key and order again, so the in-memory order follows the current settings.
        final String sortBy = PelnoVio.getInstance(context).getSortVideoBy();

        final String sortOrder = PelnoVio.getInstance(context).getSortingOrder();
        // Names sort case-insensitively, dates compare as strings, and size and duration are
        // parsed to Long. Any other key returns 0. Collections.sort is stable, so with any other
        // key the list keeps the order the query gave.
        Collections.sort(videos, new Comparator<VideoModel>() {
            @Override
            public int compare(VideoModel rhs, VideoModel lhs) {

                switch (sortBy) {
                    case MediaStore.Video.Media.DISPLAY_NAME:
                        return rhs.name.toLowerCase().compareTo(lhs.name.toLowerCase());
                    case MediaStore.Video.Media.DATE_ADDED:
                        return rhs.date.compareTo(lhs.date);
                    case MediaStore.Video.Media.SIZE:
                        return Long.valueOf(rhs.size).compareTo(Long.valueOf(lhs.size));
                    case MediaStore.Video.Media.DURATION:

                        // Logs both durations on every comparison made during the sort.
                        Log.e(tag, "DURATION    : " + rhs.duration + " Second : " + lhs.duration);
                        return Long.valueOf(rhs.duration).compareTo(Long.valueOf(lhs.duration));
                }


                return 0;
            }
        });

        // the comparator sorts ascending; descending order reverses the result
        if (sortOrder.equals(String.valueOf(SortOrder.DESC))) {
            Collections.reverse(videos);
        }
        // The new adapter holds this same list, uses the stored item layout style and sends row
        // taps to this fragment.
        adapter = new VideoAdapter(context, videos, PelnoVio.getInstance(context).getItemViewChange(), this);

        // The column count of the grid comes from the stored span count setting.
        layoutManager = new GridLayoutManager(context, PelnoVio.getInstance(context).getVideoItemSpanCount(), GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // Dismissed only once the adapter is set, so the dialog covers the whole load.
        MediaUtils.dismissDialog(progressDialog);
    }

    @Override
    public void onItemLongClick(ArrayList<VideoModel> videos, VideoModel video, int pos) {
        // Opens an options sheet for the tapped video and passes this fragment as the last
        // argument.
        optionsSheet = new VideoBottomSheet(getActivity(), null, video, R.style.AppBottomSheetDialogTheme, this);
        optionsSheet.show();
    }

    @Override
    public void onItemClick(ArrayList<VideoModel> songs, VideoModel currentSong, int position) {

        // When the background service is running, onDestroy is called on it, and it is then
        // started again with only the tapped video and currentPosition 0. Otherwise the full list
        // and the tapped position go to the player activity.
        backgroundService = BackgroundService.getInstance(context);
        if (MediaUtils.isServiceRunning(context, backgroundService.getClass())) {
            backgroundService.onDestroy();
            Intent intentvideoService = new Intent(context, backgroundService.getClass());

            Bundle storageBundle = new Bundle();
            storageBundle.putSerializable("videoModel", currentSong);
            intentvideoService.putExtra("Bundle", storageBundle);
            intentvideoService.putExtra("currentPosition", 0);

            context.startService(intentvideoService);

        } else {

            Intent intent = new Intent(context, ActivityVideoPlayer.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("videos", songs);

            intent.putExtra("Bundle", bundle);
            intent.putExtra("position", position);
            try {

                // Request code 1001 is the one onActivityResult checks before redrawing and
                // refreshing.
                startActivityForResult(intent, 1001);
            } catch (Exception e) {
                Log.e("EXEXEX", "onVideoItemClickListner: " + e.toString());
            }

        }

    }

    /**
     * The outer listener is called right away, one second before the delayed reload runs.
     */
    @Override
    public void refresh() {
        // reload the list after a one second delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos(PelnoVio.getInstance(context).getSortVideoBy(), PelnoVio.getInstance(context).getSortingOrder());
            }
        }, 1000);

        listener.refresh();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the player started with code 1001 redraws the current rows,
        // without querying again, and notifies the outer listener.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
            listener.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null if the first load has not finished yet.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
