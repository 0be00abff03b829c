/*
 * Handler bound to a given Looper, optionally with a Callback; dispatchMessage is final, so
 * subclasses cannot change how messages are dispatched.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }
}
