package com.evrinix.evrorio.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

/**
 * Colours the status and navigation bars of an activity from colour or drawable resources (a
 * drawable resource that is no colour leaves the bar as it is).
 */
public class SystemBarTintManager {

    private final Activity mActivity;
    private boolean mStatusBarTintEnabled;
    private boolean mNavigationBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        mActivity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintEnabled = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavigationBarTintEnabled = enabled;
    }

    public void setStatusBarTintResource(int res) {
        Integer color = colorOf(res);
        if (mStatusBarTintEnabled && color != null && Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().setStatusBarColor(color);
        }
    }

    public void setNavigationBarTintResource(int res) {
        Integer color = colorOf(res);
        if (mNavigationBarTintEnabled && color != null && Build.VERSION.SDK_INT >= 21) {
            mActivity.getWindow().setNavigationBarColor(color);
        }
    }

    private Integer colorOf(int res) {
        try {
            return mActivity.getResources().getColor(res);
        } catch (Exception e) {
            return null;
        }
    }
}
