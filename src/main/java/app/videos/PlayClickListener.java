/*
 * Forwards a tap on a whole row to the adapter's listener as onItemClick, passing the adapter's
 * current list, the bound video and its bound position.
 */
package app.videos;

import android.view.View;

import model.VideoModel;

public class PlayClickListener implements View.OnClickListener {

    public final int position;
    public final VideoModel video;
    public final VideoAdapter adapter;

    public PlayClickListener(VideoAdapter adapter, VideoModel video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }


    /**
     * The position is the one captured when the row was bound, not one looked up when the tap
     * happens.
     */
    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.videos, video, position);
    }

}
