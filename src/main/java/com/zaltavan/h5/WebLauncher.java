package com.zaltavan.h5;

import android.content.Context;
import android.webkit.WebView;

/**
 * Loads an H5 page ahead in a web view kept for later, so that it opens at once.
 */
public class WebLauncher {

    private static WebView preloaded;

    public static void preload(Context context, String url) {
        if (preloaded == null) {
            preloaded = new WebView(context.getApplicationContext());
        }
        preloaded.loadUrl(url);
    }
}
