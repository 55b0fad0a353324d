package com.jallelia.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * A dialog that shows a page in a web view; a PADialog opened over it hides it and runs its
 * answer script in this web view.
 */
public class PAWebViewContainer extends Dialog {

	private final WebView mWebView;

	public PAWebViewContainer(Context context) {
		super(context);
		mWebView = new WebView(context);
		mWebView.getSettings().setJavaScriptEnabled(true);
		setContentView(mWebView);
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Shows or hides the dialog's window without dismissing it (View.VISIBLE, View.GONE ...).
	 */
	public void setVisiable(int visibility) {
		if (getWindow() != null) {
			getWindow().getDecorView().setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
		}
	}
}
