/*
 * Fragment for the Folder tab. When its view is created, it starts a background read of the
 * folders through MediaUtils. Back on the main thread, it replaces the folder list, sorts it by
 * name and attaches a fresh grid adapter. The inner adapter reads the fragment's folders field
 * directly, so what the screen shows is whatever list was last sorted there. A tap starts
 * ActivityVideoList for that folder through the host activity.
 */
package folders;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrezo.sxvideoplayer.FragmentVideo.Activity.ActivityVideoList;
import com.garrezo.sxvideoplayer.R;

import app.media.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pelnovio.PelnoVio;
import pelnovio.SortOrder;
import videohistory.RefreshListener;

/**
 * Folder tab. It lists the folders that hold videos, with their video counts, sorted by name; a
 * tap opens the folder's video list.
 */
public class FolderTabFragment extends Fragment {

    /**
     * Starts empty and is replaced, not filled, by each load; the adapter always reads the current
     * value.
     */
    public ArrayList<VideoFolder> folders = new ArrayList<>();
    /**
     * Set by the constructor and again by onAttach, so it is also available when the framework
     * rebuilds the fragment through the empty constructor.
     */
    public Context context;
    public RecyclerView recyclerView;

    /**
     * Needed for the framework to re-create the fragment; the context then comes from onAttach.
     */
    public FolderTabFragment() {
    }

    /**
     * Built like the Video tab; no folder action changes files, so the listener is not kept.
     */
    public FolderTabFragment(Context context, RefreshListener listener) {
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must be found before loadVideos, since onPostExecute uses recyclerView.
        recyclerView = view.findViewById(R.id.rcvVideos);
        loadVideos(PelnoVio.getInstance(context).getSortVideoBy(), PelnoVio.getInstance(context).getSortingOrder());
    }

    /**
     * Reads the folders off the main thread, then shows them. Folders are always sorted by name,
     * so only the stored order counts.
     */
    public void loadVideos(String sortBy, String sortOrder) {
        new AsyncTask<Void, Void, ArrayList<VideoFolder>>() {
            @Override
            protected ArrayList<VideoFolder> doInBackground(Void... voids) {
                // Runs off the main thread, so it touches no views; context must already be set.
                return MediaUtils.getVideoFolders(context);
            }

            @Override
            protected void onPostExecute(ArrayList<VideoFolder> result) {
                // Runs on the main thread; the new list replaces the old one before sorting, so
                // the adapter built next sees it.
                folders = result;
                sortAndDisplay();
            }
        }.execute();
    }

    /**
     * Sorts by name, ignoring case, reversed for the stored DESC order, and shows the folders with
     * the stored column count.
     */
    public void sortAndDisplay() {
        Collections.sort(folders, new Comparator<VideoFolder>() {
            @Override
            public int compare(VideoFolder o1, VideoFolder o2) {
                // Case-insensitive, so "movies" sorts before "Music" because "o" comes before "u".
                return o1.name.compareToIgnoreCase(o2.name);
            }
        });
        if (PelnoVio.getInstance(context).getSortingOrder().equals(String.valueOf(SortOrder.DESC))) {
            // Reversing after the ascending sort gives descending order without a second
            // comparator.
            Collections.reverse(folders);
        }
        // A new layout manager and adapter on every load pick up a changed span count as well as
        // the new list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, PelnoVio.getInstance(context).getVideoItemSpanCount()));
        recyclerView.setAdapter(new FolderAdapter());
    }

    /**
     * Rows of the folder list.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {

        @NonNull
        @Override
        public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
            // Final so the click handler, which runs later, uses the folder bound to this row.
            final VideoFolder folder = folders.get(position);
            holder.nameText.setText(folder.name);
            holder.countText.setText(folder.videoCount + " Videos");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started through the activity, so its RESULT_OK after a refresh reaches the
                    // activity's onActivityResult.
                    Intent intent = new Intent(getActivity(), ActivityVideoList.class);
                    // The extras are keyed FolderPath and FolderName, and ActivityVideoList must
                    // read the same keys.
                    intent.putExtra("FolderPath", folder.path);
                    intent.putExtra("FolderName", folder.name);
                    getActivity().startActivityForResult(intent, 1002);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    /**
     * One folder row.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;

        public FolderHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvFolderName);
            countText = itemView.findViewById(R.id.tvVideoCount);
        }
    }
}
