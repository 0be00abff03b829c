/*
 * Runs when a thumbnail load finishes. It reads the service's shared notification view, video list
 * and position at that moment, so the title shown is the current video's even if the position
 * changed while loading.
 */
package callbacks;

import android.graphics.Bitmap;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.MusicPlayService.VideoMusicPlayInBg;
import com.garrezo.sxvideoplayer.R;

/**
 * Puts the current video's title and thumbnail on the music notification and posts it as the
 * service's foreground notification.
 */
public class NotificationBitmapCallback implements BitmapCallback {

    public final VideoMusicPlayInBg service;

    public NotificationBitmapCallback(VideoMusicPlayInBg service) {
        this.service = service;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        service.notificationView.setTextViewText(R.id.tvVideoName, service.videoList.get(service.videoPosition).name);
        service.notificationView.setImageViewBitmap(R.id.thumbnailVideo, bitmap);
        // Posting again with the same id replaces the earlier foreground notification.
        service.startForeground(101, service.notification);
    }
}
