// Stand-in for Google Play services internals (minified names kept), which can't be had here: the binder base
// classes and the precondition checks that the app's gms copies build on.
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

/** Remote end of a binder interface: holds the remote binder and the interface descriptor. */
public class o0 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected o0(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected String getInterfaceDescriptor() {
        return descriptor;
    }
}
