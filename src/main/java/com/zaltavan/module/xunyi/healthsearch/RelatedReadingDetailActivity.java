/*
 * Shows one related-reading article. onCreate restores the search text, takes the article link
 * from the "URL" extra and requests the article under a cancellable wait dialog. On success it
 * sets the title and renders the article as HTML.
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

public class RelatedReadingDetailActivity extends XunyiActivityController
		implements IRelatedReadingDetailListener {

	public boolean isLoading = false;

	private RelatedReadingDetailAction action;

	private TextView titleText;

	private TextView articleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_related_reading_detail);
		addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout xunyiRelatedDetailInfolayout = (LinearLayout) findViewById(R.id.relateddetailinfolayout);
		xunyiRelatedDetailInfolayout.addView(xunyi_health_search_title, 0,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		// Keeps the search box text from the list screen.
		String hotcontent = getIntent().getStringExtra("content");
		if (hotcontent != null && !hotcontent.equals("")) {
			et.setText(hotcontent);
		}
		titleText = (TextView) findViewById(R.id.detailInfoTitle);
		articleText = (TextView) findViewById(R.id.detailInfo);
		String detailUrl = getIntent().getStringExtra("URL");
		// The request is sent even when the extra is absent, in which case the link is null.
		sendRelatedReadingDetailMsg(detailUrl);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onRelatedReadingDetailSuccess(
			final MsgRelatedReadingDetail msg) {
		dismissDialog();
		isLoading = false;
		// Text updates are posted through handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				titleText.setText(msg.item.title);
				// A missing article shows as empty text. Otherwise its markup is rendered through
				// Html.fromHtml.
				articleText.setText(msg.item.article == null ? ""
						: Html.fromHtml(msg.item.article));
			}
		});

	}

	private void sendRelatedReadingDetailMsg(String detailurl) {
		// A single action is created once and reused.
		if (action == null) {
			action = new RelatedReadingDetailAction(this);
		}
		action.SetURL(detailurl);
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		action.execute();

	}
}
