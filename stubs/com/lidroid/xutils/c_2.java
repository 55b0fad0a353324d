// Stand-in for xUtils 2 (not served): a minified name of ViewUtils (ScanResultActivity).
package com.lidroid.xutils;

import android.app.Activity;

public class c_2 {
    /** inject(activity) */
    public static void a(Activity activity) {
        ViewUtils.inject(activity);
    }
}
