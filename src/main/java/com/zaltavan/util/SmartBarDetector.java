package com.zaltavan.util;

import android.os.Build;

/**
 * Tells whether the device is a Meizu with a SmartBar, whose action bar offers setTabsShowAtBottom.
 */
public final class SmartBarDetector {

    private SmartBarDetector() {
    }

    public static boolean isSmartBarDevice() {
        try {
            android.app.ActionBar.class.getMethod("setTabsShowAtBottom", boolean.class);
            return true;
        } catch (Exception e) {
            return "Meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT < 21;
        }
    }
}
