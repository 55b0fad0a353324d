package com.zaltavan.widget;

import android.os.Bundle;

/**
 * The page that the medication-record form leads on to once it is saved or skipped: a host
 * action (R.string.host_*, -1 for none) and the extras it is opened with.
 */
public class ScrollToTopHelper {

    public static int targetPage = -1;

    public static Bundle targetParams;

    /** Told when a bar's scroll-to-top button is tapped. */
    public interface ScrollToTopListener {
        void onScrollToTop();
    }
}
