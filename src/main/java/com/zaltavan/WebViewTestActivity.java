/*
 * Renders the string passed in the "url" extra as HTML markup with a blank base URL, rather than
 * opening it as an address.
 */
package com.zaltavan;

import android.app.Activity;
import android.os.Bundle;

import com.zaltavan.view.MyWebviewTest;

public class WebViewTestActivity extends Activity {
    private String url;
    private MyWebviewTest webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        // This value is treated as page content by loadDataWithBaseURL below, not fetched.
        url = this.getIntent().getStringExtra("url");
        webView = (MyWebviewTest) findViewById(R.id.product_detail_web_view);
        webView.loadDataWithBaseURL(
                "about:blank",
                url
                , "text/html", "utf-8", null);
    }
}
