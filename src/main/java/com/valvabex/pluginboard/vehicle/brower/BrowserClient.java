package com.valvabex.pluginboard.vehicle.brower;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * Keeps a stack of visited URLs so the back button can step through pages and the caller can swap
 * the back icon by stack depth.
 */
class BrowserClient {

    private Stack<String> urlStack;
    private BrowserInterface mInterface;

    private String mCallbackFunc;
    private Activity mActivity;
    private UrlProcessor mProcessor;

    public BrowserClient(WebView browser, BrowserInterface inf, final UrlProcessor p, final Activity a, String cbF, final String style) {
        mInterface = inf;
        mProcessor = p;
        mActivity = a;
        mCallbackFunc = cbF;
        urlStack = new Stack<String>();
        // intercept url request

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A processor that claims the URL returns true, and then the page is neither
                // stacked nor reported to the interface.
                if(mProcessor != null) {
                    boolean safecall = mProcessor.shouldOverrideUrlLoading(mActivity, view, url, mCallbackFunc, style);
                    if(safecall) return;
                }
                // 仅查询参数不同的同一页面不重复入栈
                String _last = null;
                try {
                    _last = urlStack.peek();    //peek()在栈不为空时不会抛异常
                } catch(EmptyStackException ese) {}
                // Only the part before the first "?" is compared, so "a.html?x=1" after
                // "a.html?x=2" does not push a second entry.
                if(_last == null || !url.split("[?]")[0].equals(_last.split("[?]")[0]))
                    urlStack.push(url);
                if (mInterface != null) mInterface.onPageStarted(view, url, favicon);
                // Unlike the other callbacks this call has no null check on mInterface.
                mInterface.onStackSizeChanged(urlStack.size());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mInterface != null)
                    mInterface.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mInterface != null)
                    mInterface.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        browser.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mInterface != null)
                    mInterface.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mInterface != null)
                    mInterface.onReceivedTitle(view, title);
            }

        });
    }

    /**
     * Drops the current page and returns the one below it; throws EmptyStackException when fewer
     * than two entries remain, which onKeyBack catches.
     */
    String back() {
        urlStack.pop();
        return urlStack.peek();
    }

}
