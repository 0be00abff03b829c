/*
 * Fills RecyclerView rows from a list of VideoModel items, using a big or a small item layout
 * chosen once per adapter by layoutStyle. Each bind loads the thumbnail from the video path
 * through Glide and formats the duration, size and date strings. It shows a favourite icon when
 * the video's bucket name is marked in FavouriteStore. It attaches fresh MoreClickListener and
 * PlayClickListener objects that send taps back to the HistoryClickListener given to the
 * constructor. The list is held by reference, so changes to it show after a notify call.
 */
package app.videos;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrezo.sxvideoplayer.R;

import com.bumptech.glide.Glide;

import app.media.MediaUtils;

import models.FavouriteStore;
import model.VideoModel;

import videohistory.HistoryClickListener;

import pelnovio.PelnoVio;

import java.util.ArrayList;
import java.util.Date;

public class VideoAdapter extends RecyclerView.Adapter {
    /**
     * The empty list is replaced in the constructor by the caller's list, which is held by
     * reference and not copied.
     */
    public ArrayList<VideoModel> videos = new ArrayList<>();
    public Context context;
    public FavouriteStore favourites;
    public PelnoVio settings;
    public String logTag = "AdapterTabVideo";
    public HistoryClickListener listener;
    /**
     * 0 picks the big layout and lets the show-name setting apply; any other value picks the small
     * layout.
     */
    public int layoutStyle;

    public VideoAdapter(Context context, ArrayList<VideoModel> videos, int layoutStyle, HistoryClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.layoutStyle = layoutStyle;
        this.listener = listener;
        // Each adapter builds its own FavouriteStore from the context; it is queried once per
        // bind.
        this.favourites = new FavouriteStore(context);
        this.settings = PelnoVio.getInstance(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        VideoViewHolder vh = (VideoViewHolder) holder;
        VideoModel item = videos.get(pos);

        // Any failing step stops the rest of this row's binding, click listeners included, and the
        // error is only logged. An empty or missing duration, size or date shows as empty text.
        try {

            Glide.with(context).load(item.path).placeholder(R.drawable.place_holder_video).into(vh.thumbnail);

            // The duration string must parse as a long; that value is passed to
            // formatDurationWithDays.
            vh.durationText.setText(TextUtils.isEmpty(item.duration) ? "" : MediaUtils.formatDurationWithDays(Long.parseLong(item.duration)));

            // Only the big layout reads the show-name setting, which defaults to true. INVISIBLE
            // hides the name but keeps its space in the row.
            if (layoutStyle == 0 && settings != null) {
                vh.nameText.setVisibility(settings.getBoolean(settings.showVideoNameKey, true) ? View.VISIBLE : View.INVISIBLE);
            }
            vh.nameText.setText(item.name);
            // The size string is parsed as a long byte count and passed to formatFileSize.
            if (!TextUtils.isEmpty(item.size)) {
                vh.sizeText.setText(MediaUtils.formatFileSize(Long.parseLong(item.size)));
            } else {
                vh.sizeText.setText("");
            }

            // date_added is stored in seconds
            vh.dateText.setText(TextUtils.isEmpty(item.date) ? "" : DateFormat.format("dd/MM/yyyy", new Date(Long.parseLong(item.date) * 1000)).toString());

            // A new listener is made on every bind, so a reused holder gets the item and position
            // of its current row.
            vh.moreButton.setOnClickListener(new MoreClickListener(this, item, pos));
            // Favourites are matched by bucket name, so every video in a favourite bucket shows
            // the icon. Both branches set visibility so that a recycled holder does not keep the
            // icon from its earlier row.
            if (favourites.isFavourite(item.bucketName)) {
                vh.favButton.setVisibility(View.VISIBLE);
            } else {
                vh.favButton.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new PlayClickListener(this, item, pos));
        } catch (Exception e) {
            Log.e(logTag, "onBindViewHolder: ", e);
        }

    }

    /**
     * The int argument is the view type, which the layout choice ignores. Because layoutStyle is
     * fixed per adapter, every holder an adapter creates uses the same layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
        if (layoutStyle == 0) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_videos_big, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_videos_small, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView durationText;
        public TextView nameText;
        public ImageView moreButton;
        public ImageView favButton;
        public TextView sizeText;
        public TextView dateText;

        /**
         * Looks up each child view by id once, so binding does not search the tree again. An id
         * absent from the inflated layout leaves its field null.
         */
        public VideoViewHolder(View iv) {
            super(iv);

            LinearLayout ll = iv.findViewById(R.id.llMainLayout);
            thumbnail = iv.findViewById(R.id.ivVideoThumb);
            durationText = iv.findViewById(R.id.tvVideoDuration);
            nameText = iv.findViewById(R.id.tvVideoName);
            moreButton = iv.findViewById(R.id.ivMore);
            favButton = iv.findViewById(R.id.ivFav);
            sizeText = iv.findViewById(R.id.tvSize);
            dateText = iv.findViewById(R.id.tvCreationDate);
        }
    }

}
