/*
 * Forwards a tap on a row's more button to the adapter's listener as onItemLongClick, with the
 * adapter's list, the bound video and its position.
 */
package app.videos;

import android.view.View;

import model.VideoModel;

public class MoreClickListener implements View.OnClickListener {

    public final int position;
    public final VideoModel video;
    public final VideoAdapter adapter;

    public MoreClickListener(VideoAdapter adapter, VideoModel video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }


    /**
     * The list is read from the adapter when the tap happens; the video and position are fixed
     * when the row is bound.
     */
    @Override
    public void onClick(View v) {
        adapter.listener.onItemLongClick(adapter.videos, video, position);
    }

}
