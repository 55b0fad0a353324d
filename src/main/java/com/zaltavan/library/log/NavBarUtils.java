/*
 * Estimates how much bottom space the system navigation bar takes. The height comes from the
 * platform dimension navigation_bar_height and counts only if the activity's navigation bar
 * background view is showing. getNavBarHeightSafe first reads a global setting, whose key depends
 * on the device brand, and returns 0 when that setting is nonzero.
 */
package com.zaltavan.library.log;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

public class NavBarUtils {

    public static int getNavBarHeightIfVisible(Activity activity) {
        if (isNavBarVisible(activity)) {
            return getNavBarHeightPixels(activity);
        }
        return 0;
    }

    /**
     * Compares Build.BRAND case-insensitively against four brands to pick a Settings.Global key; a
     * missing brand or any other brand falls back to navigationbar_is_min.
     */
    public static String getNavBarSettingKey() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            return "navigationbar_is_min";
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else {
            return "navigationbar_is_min";
        }
    }


    /**
     * Looks up the system dimension by name at runtime; if no such resource exists the identifier
     * is 0 and this returns 0.
     */
    public static int getNavBarHeightPixels(Context context) {
        int identifier = context.getResources().getIdentifier(
                "navigation_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    /**
     * The context must be an Activity, because it is cast before the visibility check; a nonzero
     * setting returns 0 without that cast.
     */
    public static int getNavBarHeightSafe(Context context) {
        if (isNavBarHidden(context)) {
            return 0;
        } else {
            return getNavBarHeightIfVisible((Activity) context);
        }
    }

    public static boolean isNavBarVisible(Activity activity) {
        View view = activity.findViewById(android.R.id.navigationBarBackground);
        // When no view with this id is found, the bar is treated as not visible.
        if (view == null) {
            return false;
        }
        int visibility = view.getVisibility();
        return visibility != View.GONE && visibility != View.INVISIBLE;
    }

    public static boolean isNavBarHidden(Context context) {
        // A missing setting reads as the default 0, meaning not hidden; any nonzero value counts
        // as hidden.
        return Settings.Global.getInt(context.getContentResolver(), getNavBarSettingKey(), 0) != 0;
    }


}
