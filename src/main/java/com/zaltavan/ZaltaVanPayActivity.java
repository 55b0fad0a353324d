/*
 * Runs a card payment form inside a WebView and reports the outcome to the caller as an integer
 * "status" extra. Status 0 means paid, 1 means failed or no form was supplied, and -1 means the
 * user left without a result. readFormExtra must run before init, because init either loads
 * formData or ends the screen at once when it is null. PayWebViewClient watches page loads for the
 * return page and reads its "code" query parameter. It records success in paymentSucceeded, which
 * onKeyDown also reads, so the back key still reports a payment that already went through. The
 * page callbacks read the fields set by initReturnUrls, so that call must stay in onCreate.
 */
package com.zaltavan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * web网页支付页面
 */
public class ZaltaVanPayActivity extends MainActivity {

    private WebView webView;

    // 表单
    private String formData;

    /**
     * Compared with equals against the loaded URL; a match reports status -1.
     */
    private String returnUrl;
    /**
     * Includes the trailing "?", so only a return address that carries a query string counts as a
     * payment outcome.
     */
    private String returnUrlPrefix;

    /**
     * Set only when a return page carries code "0"; once true, a back press reports status 0
     * instead of -1.
     */
    private boolean paymentSucceeded = false;

    /**
     * 初始化前后台交互返回页面地址
     */
    private void initReturnUrls() {
        returnUrlPrefix = "/payment/ecard/appReturnUrl.action?";
        returnUrl = "/payment/ecard/appReturnUrl.action";
    }

    /**
     * webview 初始化
     */
    private void init() {
        webView = (WebView) findViewById(R.id.yikapay_layout);
        webView.setTag(false);
        webView.clearView();
        webView.setInitialScale(1);
        webView.clearCache(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new PayWebViewClient());

        // 监听alert事件
        webView.setWebChromeClient(createJsAlertClient());

        WebSettings webSettings = webView.getSettings();
        // Keeps the WebView from storing passwords or form entries typed into the payment page.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(false);

        // 设置默认文本编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport with overview mode shows the whole page width on screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setDisplayZoomControls exists only from API 11, hence the version guard.
        if (Build.VERSION.SDK_INT > 10) {
            webSettings.setDisplayZoomControls(false); // 隐藏缩放控件
        }

        // No form means nothing to pay: the caller receives status 1 and the screen closes without
        // loading a page.
        if (formData != null) {
            webView.loadDataWithBaseURL(null, formData, "text/html", "UTF-8", null);
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("status", 1);
            setResult(RESULT_OK, returnIntent);
            finish();
            finish();
        }
    }

    /**
     * 表单数据获取
     */
    private void readFormExtra() {
        Bundle bd = getIntent().getExtras();
        // With no extras, formData stays null and init closes the screen with status 1.
        if (bd == null) {
            return;
        }
        if (bd.containsKey("form")) {
            formData = bd.getString("form");
        }
    }

    @Override
    protected boolean shouldShowTitleMenu() {
        return false;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.yikapay_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("医卡通支付");
        setTitleBack(RESULT_OK, R.string.back, 0);
        readFormExtra();
        init();
        initReturnUrls();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always ends the screen. It reports -1 unless a successful return page has
        // already been seen, in which case it reports 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent returnIntent = getIntent();
            if (returnIntent == null) {
                returnIntent = new Intent();
            }
            returnIntent.putExtra("status", -1);
            if (paymentSucceeded) {
                returnIntent.putExtra("status", 0);
            }
            setResult(RESULT_OK, returnIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付page
     */
    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
            // Any return address with a query counts as an outcome. A URL ending in "?code=0"
            // gives status 0, while "?code=2" or a query without a code gives status 1.
            if (url.contains(returnUrlPrefix)) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                Intent returnIntent = getIntent();
                if (returnIntent == null) {
                    returnIntent = new Intent();
                }
                if ("0".equals(code)) {
                    paymentSucceeded = true;
                    returnIntent.putExtra("status", 0);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    returnIntent.putExtra("status", 1);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            } else if (url.equals(returnUrl)) {
                Intent returnIntent = getIntent();
                if (returnIntent == null) {
                    returnIntent = new Intent();
                }
                returnIntent.putExtra("status", -1);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProcessDialog();

            // Success is also recorded when the return page starts loading, so a back press before
            // it finishes still reports status 0.
            if (url.contains(returnUrlPrefix)) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if ("0".equals(code)) {
                    paymentSucceeded = true;
                }
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Defers to the default handling, so the WebView follows links itself.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    /**
     * 对话框
     */
    protected WebChromeClient createJsAlertClient() {
        final WebChromeClient webClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {

                new AlertDialog.Builder(ZaltaVanPayActivity.this)
                        .setMessage(message)
                        .setTitle("温馨提示")
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        result.confirm();
                                    }
                                }).create().show();
                return true;
            }

        };
        return webClient;
    }
}
