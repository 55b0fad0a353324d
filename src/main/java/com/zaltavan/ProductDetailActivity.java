package com.zaltavan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lib.yiwang.net.HttpTask;
import com.lib.yiwang.vo.ResultVO;
import com.zaltavan.parser.ProductParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProductDetailActivity extends MainActivity {
	private WebView webView = null;

	@Override
	public final void handleMessageById(final Message msg) {
		switch (msg.what) {
			case 2312:
				removeDialog(R.id.show_process);
				if (msg.obj != null) {
					ResultVO result = (ResultVO) msg.obj;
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
		setApplibyiwang();

		setTitleBarCaptionText("商品描述");
		setLeftButtonParmas(R.drawable.common_left_btn_selector);
		webView = (WebView) findViewById(R.id.productdetail_desc_webview);
		webView.setWebViewClient(new ProductDetailWebViewClient(this));
		WebSettings ws = webView.getSettings();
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
		String productId =  intent.getStringExtra("product_id");
		ProductParser p = new ProductParser(2);

		HttpTask task = new HttpTask(
				"products.getproduct", taskHandler, 2312, p, "");

		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("itemcode", productId));
		postParams.add(new BasicNameValuePair("method",
				"products.getproduct"));
		postParams.add(new BasicNameValuePair("flag",
				"2"));

		task.execute(postParams);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
