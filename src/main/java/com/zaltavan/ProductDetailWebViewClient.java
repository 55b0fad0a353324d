package com.zaltavan;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client of the product description page: links open in the same view (back goes back
 * through them), and the loading dialog closes when a page has loaded.
 */
public class ProductDetailWebViewClient extends WebViewClient {
    private final Activity activity;

    public ProductDetailWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.removeDialog(R.id.show_process);
    }
}
