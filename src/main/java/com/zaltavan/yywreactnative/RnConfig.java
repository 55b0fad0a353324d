/*
 * Holds the dev-mode flag that YYWBaseRNActivity reads to show its dev button. init also triggers
 * a check for newer bundles.
 */
package com.zaltavan.yywreactnative;

import android.app.Application;

import com.zaltavan.yywreactnative.bundle.BundleManager;

public class RnConfig {

    public static boolean devMode = false;

    public static void init(Application application, boolean devMode) {
        RnConfig.devMode = devMode;
        BundleManager.getInstance().refresh();
    }
}
