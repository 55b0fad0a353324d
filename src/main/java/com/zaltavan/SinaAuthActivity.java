/*
 * Runs a Sina Weibo OAuth login inside a WebView. onCreate loads the authorize URL with JavaScript
 * enabled and attaches the auth WebViewClient and WebChromeClient, both built with this activity.
 * Message 2311 carries the token reply as a JSON string. It is read into a SinaAccessToken and
 * wrapped in an Oauth2AccessToken. If the session is valid, the token is stored, RESULT_OK is set
 * and the activity finishes.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lib.yiwang.util.AccessTokenKeeper;
import com.lib.yiwang.util.SinaTools;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.zaltavan.parser.SinaAccessToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SinaAuthActivity extends MainActivity {
	
	private WebViewClient webViewClient = new SinaAuthWebViewClient(this);

	WebView webView;

	private WebChromeClient webChromeClient = new SinaAuthChromeClient(this);

	@Override
	public final void handleMessageById(final Message msg) {
		switch (msg.what) {
			case 2311:
				removeDialog(R.id.show_process);
				// A null reply only closes the dialog.
				String result = (String) msg.obj;

				if (result != null) {
					SinaAccessToken accessToken = new SinaAccessToken();
					JSONTokener jsonTokener = new JSONTokener(result);

					try {
						JSONObject jsonObject = (JSONObject) jsonTokener
								.nextValue();
						// optString and optInt return defaults for missing keys instead of
						// throwing, so only a malformed reply reaches the catch.
						accessToken.accessToken = jsonObject
								.optString("access_token");
						accessToken.remindIn = jsonObject
								.optString("remind_in");
						accessToken.expiresIn = jsonObject.optInt("expires_in");
						accessToken.uid = jsonObject.optString("uid");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// expires_in is passed as text; a missing value becomes "0".
					Oauth2AccessToken mAccessToken =
						new Oauth2AccessToken(accessToken.accessToken,
								"" + accessToken.expiresIn);
					if (mAccessToken.isSessionValid()) {// 有效
						showToast("认证成功!");
						AccessTokenKeeper.keepAccessToken(this, mAccessToken);

						// Tells the caller that a valid token has been saved.
						this.setResult(RESULT_OK);
						this.finish();
					} else {
						// On failure the activity stays open on the auth page.
						showToast("认证失败!");
					}
				}
				break;
	
			default:
				break;
		}
	}

	@Override
	protected int getBodyLayoutId() {
		return R.layout.sina_auth;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setTitleBarCaptionText("sina微博认证");
		setLeftButtonParmas(R.drawable.common_left_btn_selector);

		webView = (WebView) findViewById(R.id.sinaauth);
		String authUrl = SinaTools.getAuthorizeUrl();
 
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(authUrl);
	}
}
