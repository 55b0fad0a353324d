/*
 * Fetches a product's description HTML and shows it in a WebView. onCreate configures the WebView,
 * shows a progress dialog and posts products.getproduct with flag 2. Message 2312 closes the
 * dialog and loads the returned HTML, or shows a toast on failure. The back key moves back through
 * the WebView's history before it closes the screen.
 */
package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.http.RequestParams;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.parser.ProductParser;
import com.zaltavan.request.ApiRequest;
import com.zaltavan.util.AppInfo;


public class ProductDetailActivity extends MainActivity {
	private WebView webView = null;

	@Override
	public final void handleMessageById(final Message msg) {
		switch (msg.what) {
			case 2312:
				removeDialog(R.id.show_process);
				if (msg.obj != null) {
					ApiResult result = (ApiResult) msg.obj;
					// Checks result.success rather than a code; data is cast to String and loaded
					// as UTF-8 HTML.
					if (result.success) {
						this.webView.loadData((String) result.data,
								"text/html; charset=UTF-8", null);
					} else {
						showToast("获取失败!");
					}
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.productdetail;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppInfo.init(this);

		setTitleBarCaptionText("商品描述");
		setLeftButtonParmas(R.drawable.common_left_btn_selector);
		webView = (WebView) findViewById(R.id.productdetail_desc_webview);
		webView.setWebViewClient(new ProductDetailWebViewClient(this));
		WebSettings ws = webView.getSettings();
		// Skips the cache, so every visit fetches the description again.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setDefaultTextEncodingName("UTF-8");

		ws.setJavaScriptEnabled(true);
		ws.setPluginsEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		showDialog(R.id.show_process);

		Intent intent = this.getIntent();
		// The product_id extra is sent as itemcode.
		String productId =  intent.getStringExtra("product_id");
		// The parser's 2 matches the flag body parameter sent below.
		ProductParser p = new ProductParser(2);

		RequestParams postParams = new RequestParams();
		postParams.addBodyParameter("itemcode", productId);
		postParams.addBodyParameter("method",
				"products.getproduct");
		postParams.addBodyParameter("flag",
				"2");

		ApiRequest.request(postParams, p, handler, 2312, "",
				"products.getproduct");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through the WebView's history, closing the screen only when none
		// is left; either way the key is consumed, and other keys fall through to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (webView.canGoBack()) {
					webView.goBack();
				} else
					finish();
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
