/*
 * Shows one health article. The url in the intent is fetched with a DetailInfoAction, and on
 * success the title and HTML body are written into two text views. Any non-empty "content" extra
 * is copied into et first.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;
import com.zaltavan.util.Util;

public class DetailInfoActivity extends XunyiActivityController implements
		IDetailInfoListener {

	/**
	 * Intent extra key for the address to load; without it no request is sent and both views stay
	 * empty.
	 */
	public  static final String URL ="url";
	private TextView detailInfoText;
	private TextView detailInfoTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_health_detailinfo);

		this.addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout background = (LinearLayout) findViewById(R.id.healthdetailinfolayout);
		background.addView(xunyi_health_search_title, 0,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Util.dip2px(
						this, 80)));

		String content = getIntent().getStringExtra("content");
		if (content != null && !content.equals("")) {
			et.setText(content);
		}
		// The views are looked up before the request is sent, so the callback finds them set.
		detailInfoText = (TextView) findViewById(R.id.detailInfo);
		detailInfoTitle = (TextView) findViewById(R.id.detailInfoTitle);
		String url = this.getIntent().getStringExtra(URL);
		if(url!=null) sendMessage(url);
	}

	private void sendMessage(String url) {
		final DetailInfoAction action = new DetailInfoAction(this);
		action.setUrl(url);
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();
	}

	@Override
	protected void onStart() {
		currentViewIndex = 4;
		super.onStart();
	}

	@Override
	public void onDetailInfoSuccess(final MsgDetailInfo msg) {
		dismissDialog();
		// The text is set inside handler.post, so the views are updated on the handler's thread. A
		// null content shows as empty text; otherwise Html.fromHtml renders it.
		handler.post(new Runnable() {
			public void run() {
				detailInfoTitle.setText(msg.name);
				detailInfoText.setText(msg.content == null ? ""
						: Html.fromHtml(msg.content));
			}
		});
	}
}
