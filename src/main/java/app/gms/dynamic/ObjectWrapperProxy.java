/*
 * Client-side ObjectWrapper that passes the remote binder, with the descriptor the stub registers,
 * to its superclass constructor.
 */
package app.gms.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.o0;

public final class ObjectWrapperProxy
        extends o0
        implements ObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
