/*
 * Shows the bad-review rules page in a WebViewBrowser placed inside the webviewContainer layout.
 * initView creates the browser, wipes WebView caches on devices that SmartBarDetector flags, and
 * attaches it. loadRules then syncs location cookies and loads the fixed rules URL. The page's
 * title replaces the activity title through onTitleReceived, and onDestroy detaches and destroys
 * the browser.
 */
package com.zaltavan;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zaltavan.bean.Goods;
import com.zaltavan.util.H5Callbacks;
import com.zaltavan.util.H5Navigator;
import com.zaltavan.util.SmartBarDetector;
import com.zaltavan.util.WebViewBrowser;

import java.io.File;

public class SpiteCommentRuleDetailActivity extends MainActivity implements H5Callbacks {

    private WebViewBrowser webView;
    private LinearLayout container;

    private void initView() {
        container = (LinearLayout) findViewById(R.id.webviewContainer);
        webView = WebViewBrowser.createSubjectView(this);
        webView.setListener(this);

        // On flagged devices, every file in the private "cache" directory and the directory itself
        // are deleted, along with the WebView cache, history, form data and the two WebView
        // databases, before any page loads.
        if (SmartBarDetector.isSmartBarDevice()) {
            String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            File cacheFile = new File(cacheDirPath);
            if (cacheFile.exists() && cacheFile.isDirectory()) {
                File[] files = cacheFile.listFiles();
                for (File file : files) {
                    file.delete();
                }
                cacheFile.delete();
            }
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }

        // A view can have only one parent, so the browser is taken out of any earlier parent;
        // addView would throw otherwise.
        LinearLayout parent = (LinearLayout) webView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
            parent.removeAllViews();
        }
        container.addView(webView);
    }

    private void loadRules() {
        // Runs before loadUrl so the synced cookies are in place for the rules request;
        // clearHistory drops any earlier entries.
        H5Navigator.syncLocationCookies(this);
        webView.clearHistory();
        webView.loadUrl("https://m.pharmacy.example/mblock/24/b_wap_bad_evaluation_rules.html");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonTitle("恶意评价规则");
        setBackTitle(R.string.back);
        initView();
        loadRules();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached before destroy; the null checks cover an onCreate that never
        // reached initView.
        if (webView != null && container != null) {
            container.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_spite_comment_rule;
    }

    @Override
    public void onFinishActivity() {

    }

    /**
     * Of the H5Callbacks methods, only this one acts here; all the others below are empty.
     */
    @Override
    public void onTitleReceived(String caption, boolean visible) {
        setCommonTitle(caption);
    }

    @Override
    public void setChatWindowVisible(boolean visible) {

    }

    @Override
    public void onGoBackUp() {

    }

    @Override
    public void onSetInputResize() {

    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onHideActivityTitle() {

    }

    @Override
    public void onAddCart(Goods goods) {

    }

    @Override
    public void onSetupShare(String title, String content, String imageUrl, String url, int shareType, String share_extra1, String share_extra2, String share_extra3, int share_extra_int, String share_extra4, String share_extra5) {

    }

    @Override
    public void onSmsLogin(String mobile, String smsCode) {

    }

    @Override
    public void onShareNow(String title, String content, String imageUrl, String shareUrl, int shareType, String share_extra1, String share_extra2, String share_extra3, int share_extra_int, String share_extra4, String share_extra5) {

    }

    @Override
    public void setCloseVisible(boolean visible) {

    }

    @Override
    public void onSetStaffId(String staffId) {

    }

    @Override
    public void onLaunchMiniProgram(String userName, String path, int miniprogramType) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPickImage(int pickType, int isGateWay, int allowEdit, String uploadUrl, String callId, String extraParams) {

    }
}
