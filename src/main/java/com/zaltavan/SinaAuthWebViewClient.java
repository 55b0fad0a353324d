package com.zaltavan;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.yiwang.util.SinaTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博网页授权：截取回调地址，授权成功时把 token 交给 SinaAuthActivity (2311)，用户取消或出错时关闭页面
 */
public class SinaAuthWebViewClient extends WebViewClient {
	private final SinaAuthActivity activity;

	public SinaAuthWebViewClient(SinaAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return handleRedirect(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!handleRedirect(view, url)) {
			activity.showProcessDialog();
			super.onPageStarted(view, url, favicon);
		}
	}

	private boolean handleRedirect(WebView view, String url) {
		if (url == null || !url.startsWith(SinaTools.REDIRECT_URL)) {
			return false;
		}
		view.stopLoading();
		// 授权结果在回调地址的 fragment 中(response_type=token)，错误在 query 中
		Uri uri = Uri.parse(url.replace('#', url.indexOf('?') < 0 ? '?' : '&'));
		String accessToken = uri.getQueryParameter("access_token");
		if (accessToken == null) {
			activity.setResult(SinaAuthActivity.RESULT_CANCELED);
			activity.finish();
			return true;
		}
		JSONObject result = new JSONObject();
		try {
			result.put("access_token", accessToken);
			result.put("remind_in", uri.getQueryParameter("remind_in"));
			result.put("expires_in", uri.getQueryParameter("expires_in"));
			result.put("uid", uri.getQueryParameter("uid"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.showProcessDialog();
		Message message = activity.handler.obtainMessage(2311, result.toString());
		activity.handler.sendMessage(message);
		return true;
	}
}
