/*
 * Glide target that hands a loaded bitmap to a BitmapCallback and reports a failed load as null.
 * Loading and failure go through one callback method, so the callback tells them apart only by the
 * null.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import callbacks.BitmapCallback;

public final class BitmapTargetCallback extends CustomTarget<Bitmap> {
    public final BitmapCallback callback;

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        callback.onBitmapLoaded(bitmap);
    }

    public BitmapTargetCallback(BitmapCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * onLoadFailed always passes null, so BitmapCallback implementations must accept a null bitmap.
     */
    @Override
    public void onLoadFailed(Drawable drawable) {
        callback.onBitmapLoaded(null);
    }

    /**
     * Only the callback is held here, so a cleared request leaves nothing to release.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
