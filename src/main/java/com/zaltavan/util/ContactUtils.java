package com.zaltavan.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltavan.util.location.CountInfoHelper;

/**
 * Opens the page that a form leads on to, by its host action (R.string.host_*).
 */
public class ContactUtils {

    /** Opens the page as a new screen; a page of -1 opens nothing. */
    public static void navigate(Activity activity, int page, Bundle params, CountInfoHelper.CountInfo countInfo) {
        Intent intent = buildIntent(activity, page, params, countInfo);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Returns to the page where it is open already (screens above it close), else opens it. */
    public static void navigateBack(Activity activity, int page, Bundle params, CountInfoHelper.CountInfo countInfo) {
        Intent intent = buildIntent(activity, page, params, countInfo);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    private static Intent buildIntent(Activity activity, int page, Bundle params, CountInfoHelper.CountInfo countInfo) {
        if (page == -1) {
            return null;
        }
        Intent intent = IntentUtils.buildIntent(activity, page);
        if (intent == null) {
            return null;
        }
        if (params != null) {
            intent.putExtras(params);
        }
        if (countInfo != null) {
            intent.putExtra("count_info", countInfo);
        }
        return intent;
    }
}
