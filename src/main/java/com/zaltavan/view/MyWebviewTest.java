package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A web view for HTML handed in as text (the product instructions, the web view test page):
 * callers load it with loadDataWithBaseURL; the page is fitted to the view's width.
 */
public class MyWebviewTest extends WebView {

    public MyWebviewTest(Context context) {
        this(context, null);
    }

    public MyWebviewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setVerticalScrollBarEnabled(false);
    }
}
