// Stand-in for Google Play services internals (minified names kept), which can't be had here: the binder base
// classes and the precondition checks that the app's gms copies build on.
package com.google.android.gms.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Local end of a binder interface: the object is its own binder. */
public class p0 extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
