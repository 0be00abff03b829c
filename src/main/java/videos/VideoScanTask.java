/*
 * Runs a media rescan of the external storage root off the main thread, then reloads the Video tab
 * on the main thread. The sort field and order are read from PelnoVio only in onPostExecute, so a
 * change made while the scan ran is still picked up.
 */
package videos;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import app.media.MediaUtils;
import app.videos.VideoTabFragment;
import pelnovio.PelnoVio;

/**
 * Asks the media scanner to rescan the device storage, then reloads the Video tab with the
 * stored sort field and order.
 */
public class VideoScanTask extends AsyncTask<Void, Void, Void> {

    public final VideoTabFragment fragment;
    public final Context context;

    public VideoScanTask(VideoTabFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Blocking call, kept in doInBackground; the only path passed is the storage root.
        MediaUtils.scanMediaFiles(context, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()});
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs after doInBackground returns, on the main thread, where the fragment may touch its
        // views.
        fragment.loadVideos(PelnoVio.getInstance(context).getSortVideoBy(), PelnoVio.getInstance(context).getSortingOrder());
    }
}
