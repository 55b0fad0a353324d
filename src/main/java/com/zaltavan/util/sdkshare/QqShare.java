/*
 * Sends the share content through the Tencent SDK, choosing the Qzone or QQ-friend path from the
 * image quality set on the task. getContext() has to be an Activity because both paths cast it.
 */
package com.zaltavan.util.sdkshare;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqShare extends ShareTask2 {

	public QqShare(Context context, String title, String summary, String text, String targetUrl) {
		super(context, title, summary, text, targetUrl);
	}

	@Override
	protected void send() {
		// Quality 0 goes to Qzone and 1 to a QQ friend; any other value sends nothing.
		switch (getImageQuality()) {
		case 0:
			shareToQzone();
			break;
		case 1:
			shareToQqFriend();
		}
	}

	protected void shareToQqFriend() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getTitle());
		params.putString("summary", getDescription());
		params.putString("targetUrl", pageUrl);
		// The friend share takes a single image URL, while Qzone below takes it wrapped in a
		// one-element list.
		params.putString("imageUrl", getUrl());
		// A new Tencent instance is created for each share.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
		// The listeners are empty, so completion, errors and cancellation are not passed on to the
		// caller.
		mTencent.shareToQQ((Activity) getContext(), params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError error) {

			}

			@Override
			public void onCancel() {
			}
		});
	}
	
	protected void shareToQzone() {
		final Tencent mTencent;
		final Bundle params;
		// Setting Parameters
		final ArrayList<String> list = new ArrayList<String>();
		list.add(getUrl());
		params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", getTitle());
		params.putString("summary", getDescription());
		params.putString("targetUrl",pageUrl);
		params.putStringArrayList("imageUrl", list);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",getContext());
		mTencent.shareToQzone((Activity) getContext(), params,
				new IUiListener() {
					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onError(UiError err) {

					}

					@Override
					public void onCancel() {

					}
				});
		
	}
}
