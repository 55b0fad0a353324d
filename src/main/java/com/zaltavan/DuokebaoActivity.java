/*
 * Shows a web chat page in a WebView, with no title bar (title layout -1). The chat session id
 * comes from the "chatdid" extra, or "4" by default. The static currentDid holds the last session,
 * and the WebView kept at the last onDestroy is destroyed when a different session opens. A
 * loading dialog opens when a page starts. It closes once progress passes 70 or the page finishes,
 * whichever comes first, and pageLoading keeps it from being dismissed twice. Back steps through
 * WebView history before leaving the activity.
 */
package com.zaltavan;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 聊天界面
 */
public class DuokebaoActivity extends MainActivity {

	private WebView webView;
	public static String currentDid = "4";
	// 上次关闭的WebView，切换会话时销毁
	private static WebView sharedWebView;
	private String did = "4";
	private boolean pageLoading = false;

	@Override
	protected int getBodyLayoutId() {
		return R.layout.duokebao;
	}

	@Override
	protected int getTitleLayoutId() {
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// If extras exist without "chatdid", did becomes null. The session check is then
			// skipped and the URL falls back to 4.
			did = extras.getString("chatdid");
		}
		webView = (WebView) findViewById(R.id.duokebao);
		if (did != null) {
			// The old WebView is destroyed only when the session id changes; reopening the same
			// session leaves it as it is.
			if (!currentDid.equals(did)) {
				if (sharedWebView != null) {
					sharedWebView.destroy();
				}
				currentDid = did;
			}
		}

		webView.clearCache(true);
		webView.setTag(false);
		webView.setInitialScale(1);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (pageLoading && newProgress > 70) {
					dismissLoading();
					pageLoading = false;
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		webView.setWebViewClient(new DuokebaoWebViewClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(false); // setBuiltInZoomControls是指定WebView是否显示控制按钮
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);	//支持js
		webSettings.setDomStorageEnabled(true);	// 开启 DOM storage API 功能
		webSettings.setUseWideViewPort(true);	//任意比例缩放
		webSettings.setLoadWithOverviewMode(true);  // 将网页自适应手机屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// setDisplayZoomControls is only available from API 11, hence the check for versions above
		// 10.
		if (Build.VERSION.SDK_INT > 10) {
			webSettings.setDisplayZoomControls(false);
		}

		webView.loadUrl("https://chat.pharmacy.example/webchat/chat.aspx?siteid=YOUR_SITE_ID&did=" + (did==null ? 4 : did) + "&e=android");
	}

	@Override
	protected void onDestroy() {
		// Keeps this WebView so that a later onCreate with another session id can destroy it.
		sharedWebView = webView;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class DuokebaoWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showProcessDialog();
			pageLoading = true;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (pageLoading) {
				dismissLoading();
				pageLoading = false;
			}
		}
	}
}
