/*
 * Shows a horizontal strip of previously played videos read from the History table, above a
 * two-page pager whose Video and Folder pages come from TabPagerAdapter, and handles the toolbar
 * buttons. onAttach opens the database. onViewCreated then builds the tabs and pager. Like
 * onResume, onActivityResult and refresh, it either calls loadHistory or hides the strip,
 * depending on historyEnabled. loadHistory turns each row into a VideoModel and hands the list to
 * a HistoryAdapter, whose click listener starts playback through the running BackgroundService or
 * through ActivityVideoPlayer. onClick switches view mode, rescans, sorts or clears history, then
 * asks whichever pages the pager has created to redraw.
 */
package videohistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapters.HistoryAdapter;

import videoplayer.listeners.VideoFragmentBase;

import com.google.android.material.tabs.TabLayout;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;
import com.garrezo.sxvideoplayer.R;
import com.garrezo.sxvideoplayer.Splash.InfoActivity;
import com.garrezo.sxvideoplayer.VideoMainActivity;

import folders.FolderTabFragment;

import app.media.MediaUtils;

import model.VideoModel;

import dialogs.SortDialog;

import pelnovio.PelnoVio;

import videos.VideoScanTask;
import app.videos.VideoTabFragment;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends VideoFragmentBase implements View.OnClickListener, RefreshListener {
    public String logTag = "FragmentVideo";
    public Context context;
    public BackgroundService backgroundService;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Holds the video and folder pages it creates so onClick can reach them; either is null until
     * the pager asks for it.
     */
    public TabPagerAdapter pagerAdapter;
    public ImageView deleteIcon;
    public ImageView refreshButton;
    public ImageView viewModeIcon;
    public ImageView sortButton;
    public ImageView menuButton;
    public HistoryAdapter historyAdapter;
    /**
     * True by default and re-read from the activity's showingVideoHistoryKey preference in
     * onResume and onViewCreated; if that read throws, the previous value stays.
     */
    public boolean historyEnabled = true;
    /**
     * Created in onAttach, so loadHistory and the delete button must not run before the fragment
     * is attached.
     */
    public HistoryDatabase historyDb;
    public RecyclerView recyclerView;
    public LinearLayout historyContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 must match the request code passed to startActivityForResult when a history item is opened. Only that
        // request with RESULT_OK reloads the strip.
        if (requestCode==1001 && resultCode==Activity.RESULT_OK){

            if(historyEnabled) loadHistory();
            else
                historyContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        historyDb = new HistoryDatabase(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The cast assumes the host is VideoMainActivity; any failure here, including a
            // different host, is swallowed, and historyEnabled keeps its last value.
            historyEnabled=((VideoMainActivity)getActivity()).prefs.getBoolean(((VideoMainActivity)getActivity()).prefs.showingVideoHistoryKey,true);
            Log.e(logTag,"onResume: "+historyEnabled);
        }catch (Exception e){}
        // Also swallowed, so a null historyContainer or a database error leaves the strip as it
        // was instead of crashing.
        try{
            if(historyEnabled){
                loadHistory();
            }else {
                historyContainer.setVisibility(View.GONE);
            }
        }catch (Exception e){}

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The third addTab argument selects a tab only on an empty layout: Video is selected if
        // the layout had no tabs, and Folder never is, because the count is already at least 1 by
        // then.
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText("Video");
        tabLayout.addTab(videoTab, 0, tabLayout.getTabCount() == 0);
        TabLayout.Tab folderTab = tabLayout.newTab();
        folderTab.setText("Folder");
        tabLayout.addTab(folderTab, 1, tabLayout.getTabCount() == 0);

        pagerAdapter = new TabPagerAdapter(context, getActivity().getSupportFragmentManager(),this);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which are also
        // Video and Folder in the same order.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Opens on the Folder page at index 1.
        viewPager.setCurrentItem(1);

        // Sorting is offered only on the Video page at index 0; on the Folder page the button is
        // disabled and made invisible, but it still takes up its space.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (viewPager.getCurrentItem()==0){
                    sortButton.setEnabled(true);
                    sortButton.setVisibility(View.VISIBLE);
                }else {
                    sortButton.setEnabled(false);
                    sortButton.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        // Mode 0 uses span count 2 and shows the module icon; any other value shows the list icon,
        // matching the toggle in onClick.
        if (PelnoVio.getInstance(context).getItemViewChange()==0) {
            viewModeIcon.setImageResource(R.drawable.ic_view_module);
        }
        else {
            viewModeIcon.setImageResource(R.drawable.ic_view_list);
        }
        try{
            historyEnabled=(((VideoMainActivity)getActivity())).prefs.getBoolean(((VideoMainActivity)getActivity()).prefs.showingVideoHistoryKey,true);
        }catch (Exception e){}

        if(historyEnabled){
            loadHistory();
        }else {
            historyContainer.setVisibility(View.GONE);
        }

    }
    /**
     * Rebuilds the strip from scratch on every call: it reads all History rows, keeps those
     * MediaUtils.fileExists accepts, reverses the list and installs a new HistoryAdapter, or hides
     * the container if nothing is left.
     */
    public final void loadHistory(){

        ArrayList<VideoModel> recentVideos = new ArrayList<>();
        // The query has no ORDER BY, so the list follows whatever order SQLite returns the rows
        // in.
        Cursor cursor = historyDb.getReadableDatabase().rawQuery("select * from History", null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the container is hidden.
        cursor.moveToFirst();

        while(!cursor.isAfterLast()){

            VideoModel videoModel = new VideoModel();

            videoModel.setVideoId(cursor.getString(cursor.getColumnIndex("strVideoId")));
            videoModel.setFolderName(cursor.getString(cursor.getColumnIndex("strFolderName")));
            videoModel.setThumbPath(cursor.getString(cursor.getColumnIndex("strTumbPath")));
            videoModel.setDisplayName(cursor.getString(cursor.getColumnIndex("strDisplayName")));
            videoModel.setSize(cursor.getString(cursor.getColumnIndex("strSize")));
            videoModel.setDuration(cursor.getString(cursor.getColumnIndex("strDuration")));
            videoModel.setDateModified(cursor.getString(cursor.getColumnIndex("strDateModification")));
            videoModel.setTitle(cursor.getString(cursor.getColumnIndex("strTitle")));
            videoModel.setVideoUri(cursor.getString(cursor.getColumnIndex("strVideoUri")));
            videoModel.setResolution(cursor.getString(cursor.getColumnIndex("strResolution")));
            // Orientation is stored as text; a value that is not a whole number makes parseInt
            // throw NumberFormatException, which ends the load.
            videoModel.orientation = Integer.parseInt(cursor.getString(cursor.getColumnIndex("strOrientation")));

            // keep only entries whose video is still available
            if (MediaUtils.fileExists(historyDb.context, videoModel.videoId)) {
                recentVideos.add(videoModel);
            }
            cursor.moveToNext();
        }
        cursor.close();
        // newest entries first
        Collections.reverse(recentVideos);

        // Example: three rows where one file no longer exists give a two-item list, so the strip
        // is shown; if all three files are gone, it is hidden.
        if (recentVideos.size() <= 0) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            historyAdapter = new HistoryAdapter(getActivity(),recentVideos, new HistoryClickListener() {
                @Override
                public void onItemClick(ArrayList<VideoModel> videos, VideoModel videoModel, int position) {

                    // If the background player service is running, its instance is told to stop,
                    // and the service is started again with only the tapped video at position 0.
                    backgroundService = BackgroundService.getInstance(context);

                    if (MediaUtils.isServiceRunning(context, backgroundService.getClass())) {

                        backgroundService.onDestroy();
                        Intent intent = new Intent(context, backgroundService.getClass());
                        Bundle data = new Bundle();
                        data.putSerializable("videoModel", videoModel);
                        intent.putExtra("Bundle", data);
                        intent.putExtra("currentPosition", 0);
                        context.startService(intent);
                    } else {

                        // Otherwise the player gets the whole visible list and the tapped index.
                        // Request code 1001 is the one onActivityResult checks before reloading history.
                        Intent intent = new Intent(context, ActivityVideoPlayer.class);
                        Bundle data = new Bundle();
                        data.putSerializable("videos", videos);
                        intent.putExtra("Bundle", data);
                        intent.putExtra("position", position);
                        try {
                            // A failure to start the player is only logged, so the tap can
                            // silently do nothing.
                            startActivityForResult(intent,1001);

                        }catch (Exception ex){
                            Log.e("EXEXEX", "onVideoItemClickListner: "+ex.toString() );

                        }


                    }

                }

                @Override
                public void onItemLongClick(ArrayList<VideoModel> videos, VideoModel videoModel, int position) {

                }
            });
            // The list is horizontal and not reversed, so index 0, the first item after the
            // reverse, sits at the start edge.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(historyAdapter);
        }
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Toggles between mode 0 with span count 2 and mode 1 with span count 1, stores both
            // in PelnoVio, swaps the icon, then redraws whichever pages exist. Example: from mode
            // 0, a tap gives mode 1, span 1 and the list icon.
            case R.id.ivItemViewModuleBtn:

                tabLayout.getSelectedTabPosition();

                if (PelnoVio.getInstance(context).getItemViewChange()==0) {
                    PelnoVio.getInstance(context).setItemViewChange(1);
                    PelnoVio.getInstance(context).setVideoItemSpanCount(1);
                    viewModeIcon.setImageResource(R.drawable.ic_view_list);
                }
                else {
                    PelnoVio.getInstance(context).setItemViewChange(0);
                    PelnoVio.getInstance(context).setVideoItemSpanCount(2);
                    viewModeIcon.setImageResource(R.drawable.ic_view_module);

                }
                // TabPagerAdapter creates its pages lazily, so each may still be null and is then
                // skipped; the casts hold because the adapter creates only these two types.
                Fragment myFragmentView = pagerAdapter.videoFragment;
                if (myFragmentView != null) {
                    ((VideoTabFragment) myFragmentView).sortAndDisplay();
                }
                Fragment folderFragmentView = pagerAdapter.folderFragment;
                if (folderFragmentView != null) {
                    ((FolderTabFragment) folderFragmentView).sortAndDisplay();
                }


                break;
            case R.id.ivRefresh:
                // The selected tab is remembered and reselected after both pages reload.
                int refreshpos = tabLayout.getSelectedTabPosition();
                Fragment viewFragmentRefresh = pagerAdapter.videoFragment;
                if (viewFragmentRefresh != null) {
                    // The Video page is rescanned through VideoScanTask's execute, while the
                    // Folder page reloads with the sort field and order saved in PelnoVio.
                    new VideoScanTask((VideoTabFragment) viewFragmentRefresh, pagerAdapter.context).execute();

                }
                Fragment folderFragmentRefresh = pagerAdapter.folderFragment;
                if (folderFragmentRefresh != null) {
                    ((FolderTabFragment) folderFragmentRefresh).loadVideos(PelnoVio.getInstance(pagerAdapter.context).getSortVideoBy(), PelnoVio.getInstance(pagerAdapter.context).getSortingOrder());

                }
                viewPager.setCurrentItem(refreshpos);
                break;


            case R.id.ivDeleteHistory:
                // Removes every history row; a database error is rethrown as a RuntimeException,
                // which ends this handler before the animation starts.
                SQLiteDatabase db = historyDb.getReadableDatabase();
                try {
                    db.execSQL("delete from History");
                } catch (Exception e) {
                    throw new RuntimeException("Delete record Exception", e);
                }
                // The container is hidden only when the slide-up animation ends, so the strip is
                // seen sliding away before it disappears.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_top_up);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        historyContainer.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                historyContainer.startAnimation(animation);



                break;

            case R.id.ivItemSortingBtn:

                // onSortApplied reselects the current tab and redraws any pages already created;
                // cancelling changes nothing here.
                new SortDialog(context, new SortDialog.Callback() {
                    @Override
                    public void onSortApplied() {

                        int sortVideoPos = tabLayout.getSelectedTabPosition();
                        viewPager.setCurrentItem(sortVideoPos);
                        Fragment sortFragmentVideo = pagerAdapter.videoFragment;
                        if (sortFragmentVideo != null) {
                            ((VideoTabFragment) sortFragmentVideo).sortAndDisplay();

                        }
                        Fragment sortFragmentFolder = pagerAdapter.folderFragment;
                        if (sortFragmentFolder != null) {
                            ((FolderTabFragment) sortFragmentFolder).sortAndDisplay();

                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.ivMenu:
                Intent intent = new Intent(getActivity(), InfoActivity.class);
                // start the activity through the fragment's host
                Object host = getHost();
                // getHost returns null when the fragment is not attached, and startActivity would
                // fail then too, so the check reports it with this fragment's name.
                if (host == null) {
                    throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                }
                startActivity(intent);

                break;


        }
    }

    @Override
    public void refresh() {
        // Called through RefreshListener. It applies the same enabled/visible rule as onActivityResult, onResume and onViewCreated.
        if(historyEnabled){
            loadHistory();
        }else {
            historyContainer.setVisibility(View.GONE);
        }
    }
}
