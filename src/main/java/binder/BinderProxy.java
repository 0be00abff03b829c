/*
 * Client-side IInterface whose asBinder returns the IBinder given to the constructor, so callers
 * can hand it back to the binder framework.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Wraps a remote binder that speaks the interface named by the descriptor.
 */
public class BinderProxy implements IInterface {

    private final IBinder remote;

    public BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
