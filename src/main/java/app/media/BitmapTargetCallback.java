package app.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import a3.c_2;
import b3.b_2;
import callbacks.BitmapCallback;

public final class BitmapTargetCallback extends c_2 {
    public final BitmapCallback callback;

    @Override
    public void b(Object obj, b_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        callback.onBitmapLoaded(bitmap);
    }

    public BitmapTargetCallback(BitmapCallback callback) {
        super();
        this.callback = callback;
    }

    /**
     * c always passes null, so BitmapCallback implementations must accept a null bitmap.
     */
    @Override
    public void c(Drawable drawable) {
        callback.onBitmapLoaded(null);
    }

    @Override
    public void f(Drawable drawable) {
    }
}
