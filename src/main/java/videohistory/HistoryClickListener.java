/*
 * Receives taps and long presses on a history item, with the full list, the item and its index.
 */
package videohistory;

import java.util.ArrayList;

import model.VideoModel;

public interface HistoryClickListener {
    void onItemClick(ArrayList<VideoModel> videos,VideoModel videoModel, int position);
    void onItemLongClick(ArrayList<VideoModel> videos,VideoModel videoModel, int position);
}
