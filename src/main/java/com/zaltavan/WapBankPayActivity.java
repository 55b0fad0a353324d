/*
 * Displays a bank payment page passed in as an HTML string and turns the bank's redirect to the
 * return page into an activity result. onCreate wires the WebView after view injection and loads
 * the markup from the "html_content" extra. The WebViewClient shows a progress dialog while each
 * page loads. It sends every link navigation through handleReturnUrl before loading the link in
 * the same view. handleReturnUrl ends the screen with a boolean "wap_pay_result" extra once the
 * return address is reached.
 */
package com.zaltavan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.StringUtils;

import com.lidroid.xutils.ViewUtils;

/**
 * 银行网页支付页面
 */
public class WapBankPayActivity extends MainActivity {

    private static final String TAG = WapBankPayActivity.class.getSimpleName();

    /**
     * Filled in by ViewUtils.inject in onCreate; it is null until then.
     */
    @ViewInject(R.id.web_view)
    private WebView webView;

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_wap_bank_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate has set the body layout and before webView is used below,
        // or the injected field is still null.
        ViewUtils.inject(this);
        setTitle(R.string.wap_bank_pay_title);
        setTitleBack(RESULT_OK, R.string.back, 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with dismissLoading in onPageFinished, so the dialog stays up for the
                // whole load of each page.
                showProcessDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.infoTagged(TAG, "web view url: " + url);
                // The return check runs before loading, so reaching the return address sets the
                // result and finishes even though the load still starts.
                handleReturnUrl(url);
                view.loadUrl(url);
                // Returning true after loading the link manually keeps every navigation inside
                // this WebView.
                return true;
            }
        });
        // When the extra is missing or blank, nothing is loaded and the page stays empty.
        String wapBankHtml = getIntent().getStringExtra("html_content");
        if (!StringUtils.isBlank(wapBankHtml)) {
            webView.loadDataWithBaseURL(null, wapBankHtml, "text/html", "utf-8", null);
        }
    }

    /**
     * Matches by prefix, so any query after the return address still triggers the result. A
     * redirect ending in "?result=success&order=1" yields true, and "?result=fail" yields false.
     */
    private void handleReturnUrl(String url) {
        String returnUrl = "https://mobile.pharmacy.example/front/order/returnUrl.action";
        if (url.startsWith(returnUrl)) {
            boolean result = url.contains("result=success");
            // The launching intent itself carries the result back to the caller.
            getIntent().putExtra("wap_pay_result", result);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
