/*
 * Binder interface marker for the fixed descriptor string used in the Stub and the Proxy below.
 */
package objectwrapper;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderProxy;
import binder.BinderStub;

public interface ObjectWrapper extends IInterface {
    class Stub extends BinderStub implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this same process that already implements ObjectWrapper is returned as
            // is; any other binder is wrapped in a Proxy, and a null binder gives null.
            IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new Proxy(obj);
        }

        public static final class Proxy extends BinderProxy implements ObjectWrapper {

            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
