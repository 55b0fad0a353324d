/*
 * Creates one web view host per loader on first use and loads the given URL; later calls return
 * that view and ignore the new URL.
 */
package com.zaltavan.h5;

import android.app.Activity;

import com.zaltavan.util.AppWebView;
import com.zaltavan.util.WebViewHost;

public class H5PageLoader {
    private WebViewHost webView;

    public WebViewHost createWebView(Activity activity){
        return new AppWebView(activity,activity);
    }

    public WebViewHost loadPage(Activity activity, String url) {
        if(webView == null) {
            webView = createWebView(activity);
            webView.clearHistory();
            webView.loadUrl(url);
        }
        return webView;
    }

}
