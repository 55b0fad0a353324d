/*
 * Shows a web page through SubjectActivity, loading the URL from condition only when it is an
 * absolute http or https address. It also calls page scripts when certain child activities return
 * OK and hands the back key to the page.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.StringUtils;

public class LuckyDrawActivity extends SubjectActivity {

    @Override
    public void loadPage() {
        // A blank condition closes the activity without loading anything.
        if (StringUtils.isBlank(condition)) {
            finish();
            return;
        }

        if (condition.startsWith("http://")
                || condition.startsWith("HTTP://")
                || condition.startsWith("https://")
                || condition.startsWith("HTTPS://")) {
        } else {
            webView.loadUrl("file:///android_asset/error.html");
            return;
        }
        H5Navigator.syncLocationCookies(this);
        // 清楚历史记录
        webView.clearHistory();
        // 加载H5页面
        webView.loadUrl(condition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for either request code, the page's ifAppOperation script is called. Code
        // 12306 also clears AuthCallbackActivity.unionLoginActivity.
        switch (requestCode) {
            case 12306:
                if (resultCode == RESULT_OK) {
                    webView.loadUrl("javascript:ifAppOperation()");
                    AuthCallbackActivity.unionLoginActivity = null;
                }
                break;
            case 12580:
                if (resultCode == RESULT_OK) {
                    webView.loadUrl("javascript:ifAppOperation()");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and passed to the page's showClosed script, so back never
        // closes the activity directly here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("javascript:showClosed()");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
