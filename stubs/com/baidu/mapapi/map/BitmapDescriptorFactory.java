// Stand-in for the Baidu map SDK (com.baidu.mapapi), which can't be had here: a plain map view and map model
// that keep what the app puts on them; searches reach no server and answer that nothing was found.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The icon is drawn from the resource when the map shows it; only the id is kept here. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }
}
