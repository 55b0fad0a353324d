/*
 * Loads one page URL into a WebView and tracks whether that page loaded or failed in the public
 * pageLoaded and loadError flags. It reports progress, success and failure to a single
 * WebViewListener. loadVideo stores the URL in urlPath and clears loadError before loading. The
 * client callbacks then set the flags, and onPageFinished reports success only if no error was
 * flagged during the load. Full-screen video from the page is moved into an external FrameLayout
 * given through setVideo_fullView, and the hosting NewProductActivity is told which webview is
 * showing it.
 */
package com.zaltavan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.zaltavan.library.log.Logger;
import com.zaltavan.newproduct.NewProductActivity;

@SuppressLint({"SetJavaScriptEnabled"})
public class ShipinWebview extends WebView {
    // May be null; every callback checks it before calling, so events before setOnWebViewListener
    // are dropped.
    private WebViewListener listener;
    // Non-null exactly while a full-screen view is inside videoFrame; showCustomView and
    // hideCustomView both test it to decide whether to act.
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout videoFrame;
    private NewProductActivity activity;
    // Set by loadVideo and compared with the URL of each HTTP error, so only a failure of the page
    // itself, not of its sub-resources, marks the load as failed.
    private String urlPath;
    public boolean pageLoaded = false;
    public boolean loadError = false;

    public ShipinWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view can only be inflated inside a NewProductActivity; any other
        // context throws ClassCastException here.
        activity = (NewProductActivity) context;
        initSettings();
    }

    private void initSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        //启用h5存储
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(true);
        setHorizontalScrollbarOverlay(true);
        // `this` is a WebView, not a WebViewClient, so this resolves to the private overload
        // below, which installs an anonymous client on this view.
        setWebViewClient(this);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and is forwarded unchanged to the listener.
                super.onProgressChanged(view, newProgress);
                if (listener != null) {
                    listener.onProgress(view, newProgress);
                }
            }
        });
    }

    private void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes "intent" and "youku" URLs so the webview does not
                // navigate to them; all other URLs get the default handling, which loads them in
                // place.
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.infoTagged("webView", "mUrlPath：" + urlPath + "，onPageFinished：");
                if (!loadError) {
                    pageLoaded = true;
                    if (listener != null) {
                        listener.onPageLoaded(view);
                    }
                } else {
                    if(listener != null) {
                        listener.onLoadError(view);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Example: a 404 on an image URL is only logged, while a 500 whose URL equals
                // urlPath sets loadError and clears pageLoaded.
                int statusCode = errorResponse.getStatusCode();
                Logger.infoTagged("webView", "mUrlPath：" + urlPath + "，request：" + request.getUrl()
                        + "，statusCode：" + statusCode);
                if (urlPath.equals(request.getUrl().toString())) {
                    loadError = true;
                    pageLoaded = false;
                    if(listener != null) {
                        listener.onLoadError(view);
                    }
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Resource errors mark the page as failed only when there is no network.
                if (!NetworkUtils.isConnected()) {
                    loadError = true;
                    pageLoaded = false;
                    if (listener != null) {
                        listener.onLoadError(view);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any resource whose certificate fails validation.
                handler.cancel();
            }
        });
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Without a frame, full-screen requests are ignored and the callback is not invoked.
        if (videoFrame == null) {
            return;
        }
        // Only one custom view is shown at a time; a second request is dismissed at once through
        // its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoFrame.addView(view);
        customView = view;
        customViewCallback = callback;
        videoFrame.setVisibility(View.VISIBLE);
        // Gives the activity a reference to the webview that is now full screen; hideCustomView
        // sets it back to null.
        activity.videoWebview = this;
    }

    public void hideCustomView() {
        if (videoFrame == null) {
            return;
        }
        if (customView == null) {
            return;
        }
        // The view is removed and the state cleared before the callback runs, so the webview is
        // notified only after the frame is empty.
        customView.setVisibility(View.GONE);
        videoFrame.removeView(customView);
        customView = null;
        videoFrame.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        activity.videoWebview = null;
    }

    /**
     * 加载网页
     *
     */
    public void loadVideo(String url) {
        // An empty or null URL reports an error at once. A non-empty URL loads only while
        // pageLoaded is false, so calls after a successful load do nothing until resetPageLoaded.
        if (!TextUtils.isEmpty(url)) {
            if (!pageLoaded) {
                urlPath = url;
                loadError = false;
                loadUrl(url);
            }
        } else {
            if(listener != null) {
                listener.onLoadError(this);
            }
        }
    }

    public void resetPageLoaded() {
        pageLoaded = false;
    }

    public void setWebviewVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 设置webview监听
     *
     */
    public void setOnWebViewListener(WebViewListener webViewListener) {
        listener = webViewListener;
    }

    /**
     * 设置全屏控件
     *
     */
    public void setVideo_fullView(FrameLayout video_fullView) {
        videoFrame = video_fullView;
    }

    public interface WebViewListener {
        void onProgress(WebView webView, int newProgress);
        void onPageLoaded(WebView webView);
        void onLoadError(WebView webView);
    }

}
