// Stand-in for Facebook SoLoader (com.facebook.soloader): the real 0.10.5 is served, but its init throws under
// Robolectric (the app has no native library folder) and its libraries are Android builds; here init has nothing
// to unpack and loadLibrary asks the system.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static volatile boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean loadLibrary(String shortName) {
        try {
            System.loadLibrary(shortName);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
