/*
 * Declares a binder interface under the descriptor
 * "com.google.android.gms.dynamic.IObjectWrapper". The stub registers itself under that
 * descriptor, and asInterface turns an IBinder into an ObjectWrapper: the local object when one is
 * registered, otherwise a proxy.
 */
package app.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.p0;

public interface ObjectWrapper extends IInterface {

    public static class ObjectWrapperStub
            extends p0
            implements ObjectWrapper {
        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) iInterface;
            }
            // A null binder gives null. A binder with no local ObjectWrapper under this descriptor
            // gets a new proxy on every call.
            return new ObjectWrapperProxy(iBinder);
        }

        public ObjectWrapperStub() {
            attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
        }
    }

}
