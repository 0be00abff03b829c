/*
 * Binds a list of VideoModel entries to history rows. onCreateViewHolder inflates a row and the
 * holder caches its three views. onBindViewHolder fills those views from the entry at the given
 * position. It also installs a click handler that passes the shared list, that entry and its
 * position to the HistoryClickListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrezo.sxvideoplayer.R;

import java.util.ArrayList;

import app.media.MediaUtils;
import model.VideoModel;
import videohistory.HistoryClickListener;

/**
 * The recently-played strip: thumbnail, name and duration of each video. A tap hands the whole
 * strip and the tapped position to the listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    public Context context;
    /**
     * Held by reference, not copied; binding and getItemCount both read it, so a change to the
     * list must be followed by a notify call on the adapter.
     */
    public ArrayList<VideoModel> videos;
    public HistoryClickListener listener;

    public HistoryAdapter(Context context, ArrayList<VideoModel> videos, HistoryClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, final int position) {
        final VideoModel item = videos.get(position);
        // Glide loads the thumbnail from thumbPath asynchronously, and the placeholder shows until
        // the image arrives.
        Glide.with(context).load(item.thumbPath).placeholder(R.drawable.place_holder_video).into(holder.thumbnail);
        holder.nameText.setText(item.displayName);
        // An empty duration, the VideoModel default, skips parsing and leaves the label blank;
        // otherwise the string is parsed as a long and formatted by MediaUtils.
        holder.durationText.setText(item.duration.isEmpty() ? "" : MediaUtils.formatDurationWithDays(Long.parseLong(item.duration)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so it is the index the row had when it
                // was last bound.
                listener.onItemClick(videos, item, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up the row's views once per inflation, so rebinding does not search the view tree
     * again.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameText;
        public TextView durationText;

        public HistoryViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivVideoThumb);
            nameText = view.findViewById(R.id.tvVideoName);
            durationText = view.findViewById(R.id.tvVideoDuration);
        }
    }
}
