/*
 * Registration happens in the constructor, so the object can be found as soon as it exists;
 * asBinder returns the object itself because stub and binder are one object.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local binder that is its own interface: queryLocalInterface with its descriptor returns it.
 */
public class BinderStub extends Binder implements IInterface {

    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
