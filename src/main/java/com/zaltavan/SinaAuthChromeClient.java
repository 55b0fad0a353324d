package com.zaltavan;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 新浪微博授权页加载时显示进度框，加载完成后关闭
 */
public class SinaAuthChromeClient extends WebChromeClient {
	private final SinaAuthActivity activity;

	public SinaAuthChromeClient(SinaAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			activity.dismissProcessDialog();
		}
	}
}
