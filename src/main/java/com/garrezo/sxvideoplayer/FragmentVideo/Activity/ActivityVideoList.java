/*
 * Shows the videos of one folder, named by Intent extras, as a sortable grid or list and reacts to
 * taps on them. loadVideos queries the folder off the main thread and hands over to
 * sortAndDisplay. sortAndDisplay sorts the shared videos list by the saved PelnoVio settings and
 * rebuilds the adapter and layout manager. A tap opens the player for a result or hands the video
 * to a running background service, and a long press opens a bottom sheet. An interstitial ad loads
 * in onCreate and is shown after a fixed delay only if it is ready by then.
 */
package com.garrezo.sxvideoplayer.FragmentVideo.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaUtils;
import app.videos.VideoAdapter;

import com.facebook.ads.InterstitialAd;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;
import com.garrezo.sxvideoplayer.R;
import com.garrezo.sxvideoplayer.View.EmptyRecyclerView;

import common.BaseActivity;
import model.VideoModel;

import dialogs.SortDialog;
import dialogs.VideoBottomSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import listeners.AdLoadListener;
import listeners.BackClickListener;
import listeners.RefreshClickListener;

import videohistory.HistoryClickListener;
import videohistory.RefreshListener;

import pelnovio.SortOrder;
import pelnovio.PelnoVio;

public class ActivityVideoList extends BaseActivity implements HistoryClickListener, RefreshListener, View.OnClickListener {
    // Data
    public ArrayList<VideoModel> videos;
    /**
     * Log tag for the size and duration lines written while sorting.
     */
    public String logTag = "Video Compare";

    // Data
    public VideoAdapter                            videoAdapter;

    // View
    public ImageView               backButton;
    public TextView                folderNameView;
    public ImageView               sortButton, viewModeButton, refreshButton;
    public EmptyRecyclerView       recyclerView;

    public RelativeLayout              mainLayout;
    public VideoBottomSheet            bottomSheet;

    public String                  folderPath;
    /**
     * 0 means a two-column grid and 1 means a single column; the view mode button toggles it and
     * it is handed to each new adapter.
     */
    public int                     viewMode;
    public Activity                activity;
    public String                  folderName;

    /**
     * Set by refresh(); when true, onBackPressed returns RESULT_OK so the caller knows the list
     * changed.
     */
    public boolean                 resultPending;

    // Ad
    public InterstitialAd interstitialAd;
    public RelativeLayout adProgressLayout;

    // Service
    public BackgroundService backgroundService;


    /**
     * State before onCreate runs: an empty list, grid mode and no pending result.
     */
    public ActivityVideoList() {
        this.videos         = new ArrayList<>();
        this.viewMode       = 0;
        this.resultPending  = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new BackClickListener(this));

        folderNameView  = findViewById(R.id.tvFolderName);

        sortButton = findViewById(R.id.ivItemSortingBtn);
        sortButton.setOnClickListener(this);

        viewModeButton = findViewById(R.id.ivItemViewModuleBtn);
        viewModeButton.setOnClickListener(this);

        refreshButton = findViewById(R.id.ivRefresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));

        recyclerView   = findViewById(R.id.rcvVideos);

        mainLayout  = findViewById(R.id.llMainLayout);
        folderNameView.setSelected(true);

        activity = this;

        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        // The progress layout stays up until the 5000 ms timer below hides it, whether or not the
        // ad has loaded.
        adProgressLayout.setVisibility(RelativeLayout.VISIBLE);

        interstitialAd = new InterstitialAd(this, getString(R.string.fbInterstitial));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new AdLoadListener(this))
                        .build());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adProgressLayout.setVisibility(RelativeLayout.GONE);
                // The ad is shown only if it finished loading and is not invalidated within the
                // 5000 ms; otherwise the timer just hides the progress layout.
                if(interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
                    interstitialAd.show();
                }
            }
        }, 5000);


        mainLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getContentHeight()));
        // A missing extra and a null or empty value are handled alike: a toast, then finish().
        // finish() does not stop onCreate, so the else branch is what keeps the load from running.
        folderPath = getIntent().hasExtra("FolderPath") ? getIntent().getStringExtra("FolderPath") : "";
        if(folderPath == null || folderPath.isEmpty()){
            Toast.makeText(activity, "Failed to get Videos", Toast.LENGTH_SHORT).show();
            finish();
        }else {

            folderName = getIntent().hasExtra("FolderName") ? getIntent().getStringExtra("FolderName") : "Video Folder";
            // The match ignores case but needs the trailing slash; "/storage/emulated/0" without
            // it shows the folder name instead of "Internal Memory".
            folderNameView.setText(folderPath.equalsIgnoreCase("/storage/emulated/0/") ? "Internal Memory": folderName);
            // These settings shape the query; sortAndDisplay reads them again from PelnoVio when
            // it sorts.
            loadVideos(PelnoVio.getInstance(activity).getSortVideoBy(), PelnoVio.getInstance(activity).getSortingOrder());
        }
    }

    /**
     * The query runs off the main thread. onPreExecute starts a new empty list, so the shown one
     * stays as it is, and onPostExecute sorts and rebuilds the adapter on the main thread.
     */
    public void loadVideos(final String sortBy, final String sortOrder){
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                videos = new ArrayList<>();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    // On success the query result replaces the whole list. If the query throws,
                    // the list stays the empty one from onPreExecute.
                    videos = MediaUtils.queryVideos(activity, folderPath, sortBy, sortOrder);
                }catch (Exception e){}
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // refreshVideos re-reads the sort settings itself and ignores the sortBy and
                // sortOrder passed to this call.
                refreshVideos(ActivityVideoList.this);
            }
        }.execute();
    }

    /**
     * Used by loadVideos and by the sort dialog callback; it re-sorts and redraws the list already
     * held and runs no new query.
     */
    public static void refreshVideos(ActivityVideoList activityVideoList) {
        activityVideoList.sortAndDisplay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code onItemClick uses to start the player; on RESULT_OK the current
        // adapter just redraws the same list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            videoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sorts the shared list in place, ascending first and then reversed for DESC, and builds a
     * fresh adapter and layout manager each time.
     */
    public final void sortAndDisplay() {
        String sortBy       = PelnoVio.getInstance(activity).getSortVideoBy();
        String sortingOrder = PelnoVio.getInstance(activity).getSortingOrder();

        // Each case builds one string key per video. A sortBy that matches no case leaves both
        // keys as "", so every compare returns 0 and the stable sort keeps the query order.
        Collections.sort(videos, new Comparator<VideoModel>() {
            @Override
            public int compare(VideoModel o1, VideoModel o2) {
                String item1 = "";
                String item2 = "";
                switch (sortBy){
                    // The Images.Media column names are the same strings as the Video.Media ones,
                    // so they match the Video.Media.DATE_ADDED default stored in PelnoVio.
                    case MediaStore.Images.Media.DATE_ADDED :
                        item1 = o1.date;
                        item2 = o2.date;
                        break;
                    case MediaStore.Images.Media.DISPLAY_NAME:
                        item1 =  o1.displayName.toLowerCase();
                        item2 = o2.displayName.toLowerCase();
                        break;
                    case MediaStore.Images.Media.SIZE:
                        Log.e(logTag, "Size    : "+o1.size+" Second : "+o2.size);
                        // Padding to 19 digits, enough for any positive long, makes string order
                        // match numeric order: "9" becomes 0000000000000000009, which sorts before
                        // 0000000000000000010, whereas "9" > "10" unpadded. A non-numeric size
                        // makes parseLong throw out of the sort.
                        item1 = String.format("%019d", Long.parseLong(o1.size));
                        item2 = String.format("%019d", Long.parseLong(o2.size));
                        break;
                    case MediaStore.Video.VideoColumns.DURATION:
                        Log.e(logTag, "DURATION    : "+o1.duration+" Second : "+o2.duration);
                        item1 = String.format("%019d", Long.parseLong(o1.duration));
                        item2 = String.format("%019d", Long.parseLong(o2.duration));
                        break;
                }

                return item1.compareTo(item2);
            }
        });
        // DESC is produced by reversing the ascending result, so videos with equal keys also come
        // out in reverse of their earlier order.
        if(sortingOrder.equals(String.valueOf(SortOrder.DESC))){
            Collections.reverse(videos);
        }

        recyclerView.removeAllViews();
        videoAdapter = new VideoAdapter(activity, videos, viewMode, this);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                activity, viewMode == 0 ? 2 : 1, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public void onItemLongClick(ArrayList<VideoModel> videos, VideoModel videoModel,  int position) {
        // This activity is passed as the callback target, so actions in the sheet can come back
        // here, for example through refresh().
        bottomSheet = new VideoBottomSheet(activity, null, videoModel, R.style.AppBottomSheetDialogTheme, this);
        bottomSheet.show();
    }

    @Override
    public void onItemClick(ArrayList<VideoModel> videos, VideoModel videoModel, int position) {
        // If the background service is running, this instance's onDestroy is called directly and
        // the service is restarted with only the tapped video at position 0, and no player opens.
        // Otherwise the whole list and the tapped index go to the player under request code 1001.
        backgroundService = BackgroundService.getInstance(activity);
        if (MediaUtils.isServiceRunning(activity, backgroundService.getClass())) {
            backgroundService.onDestroy();
            Intent serviceIntent = new Intent(activity, backgroundService.getClass());
            Bundle bundle = new Bundle();
            bundle.putSerializable("videoModel", videoModel);
            serviceIntent.putExtra("Bundle", bundle);
            serviceIntent.putExtra("currentPosition", 0);
            activity.startService(serviceIntent);
        } else {
            Intent toFrameVideo = new Intent(activity, ActivityVideoPlayer.class);
            Bundle bundle       = new Bundle();
            bundle.putSerializable("videos", videos);

            toFrameVideo.putExtra("Bundle", bundle);
            toFrameVideo.putExtra("position", position);
            try {
                startActivityForResult(toFrameVideo, 1001);
            } catch (Exception e) {
                // A failure to start the player is only logged; the list stays as it is.
                Log.e("EXEXEX", "onVideoItemClickListner: " + e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without a refresh no result is set, so the caller receives the default RESULT_CANCELED.
        if(resultPending)
            setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivItemSortingBtn:
                // Applying a sort re-sorts the list already held without querying again;
                // cancelling changes nothing.
                new SortDialog(activity, new SortDialog.Callback() {
                    @Override
                    public void onSortApplied() {
                        refreshVideos(ActivityVideoList.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;

            case R.id.ivItemViewModuleBtn:
                // Switching mode swaps the button icon; the list must be rebuilt because the
                // adapter and span count take viewMode only when they are created.
                if (viewMode == 0) {
                    viewMode = 1;
                    viewModeButton.setImageResource(R.drawable.ic_view_list);
                } else {
                    viewMode = 0;
                    viewModeButton.setImageResource(R.drawable.ic_view_module);
                }
                sortAndDisplay();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The ad is released before super.onDestroy.
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // The flag is set at once, while the reload starts 1000 ms later from a Handler on the
        // main thread.
        resultPending = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos(PelnoVio.getInstance(activity).getSortVideoBy(),
                        PelnoVio.getInstance(activity).getSortingOrder());
            }
        }, 1000);
    }

}
