// Stand-in for the Tencent X5 web SDK (com.tencent.smtt), which can't be had here: its WebView wraps the
// system android.webkit.WebView, so pages still load, and hands the system callbacks on to the X5-style clients.
package com.tencent.smtt.sdk;

import android.content.Context;

/** The X5 core is never downloaded: pages run on the system WebView, so the init reports that at once. */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Core);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
