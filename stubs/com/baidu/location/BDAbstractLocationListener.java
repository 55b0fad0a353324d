// Stand-in for the Baidu location SDK (com.baidu.location), which can't be had here: it answers from the
// system's own last known location (android.location), with the address from the system Geocoder when it has one.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
