/*
 * Shows the page named by the "url" extra in a WebView, copies each received page title into the
 * header, and finishes when the back button is tapped.
 */
package com.zaltavan;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UserAgreementActivity extends AppCompatActivity {

    private WebView webView;
    private TextView titleView;

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        webView = findViewById(R.id.web);

        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));

        titleView = findViewById(R.id.title_tv);

        String url = getIntent().getStringExtra("url");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load main-frame navigations itself, keeping
                // them in this view; returning true cancels loads that are not for the main frame.
                if (request.isForMainFrame()) {
                    return false;
                } else {
                    return true;
                }

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Null titles are skipped, so the header keeps the last title received.
                if (title != null) {
                    titleView.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });

        webView.loadUrl(url);
    }
}
