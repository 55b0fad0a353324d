/*
 * Shows the bundled HTML service agreement from the app assets in a WebView with caching turned
 * off. onCreate sets the title and then calls initView, which sets up the WebView clients and
 * loads the page.
 */
package com.zaltavan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 注册协议
 */
public class RegisterAggrementActivity extends MainActivity {

    private WebView agreementView;

    /**
     * Returning true after loadUrl keeps every tapped link inside this WebView instead of passing
     * it to another app.
     */
    private WebViewClient viewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        /**
         * 开始加载网页时要做的工作
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 加载完成时要做的工作
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient();

    private void initView() {
        agreementView = (WebView) findViewById(R.id.register_aggrement);
        WebSettings webSettings = agreementView.getSettings();
        // LOAD_NO_CACHE makes each load read the page again instead of reusing a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        agreementView.setWebChromeClient(chromeClient);
        agreementView.setWebViewClient(viewClient);
        // The page loads from the local asset folder, so the screen needs no network access for
        // this first load.
        agreementView.loadUrl("file:///android_asset/register_aggrement.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("服务协议");
        setTitleBack(-1, -1, 0);

        initView();
    }

    @Override
    protected int getBottomLayoutId() {
        return -1;
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.register_aggrement;
    }
}
