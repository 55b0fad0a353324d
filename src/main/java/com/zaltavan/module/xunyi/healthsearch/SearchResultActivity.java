/*
 * Shows the result of a health search for the text passed in the "content" extra. onCreate builds
 * the screen and, when that extra is present, starts a HealthSearchAction behind a cancellable
 * wait dialog. The getMessageSuccess callback then fills the title, the HTML body and one row per
 * result item, or shows a warning when all three are empty. Result rows open DetailInfoActivity
 * with the item url, and the related-reading row opens RelatedReadingActivity.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;
import com.zaltavan.util.Util;

import java.util.List;

/**
 * 搜索结果界面
 * 
 */
public class SearchResultActivity extends XunyiActivityController {
	/**
	 * Same key as the literal "content" extra read in onCreate and written by the click handlers.
	 */
	public static final String CONTENT = "content";

	private TextView resultTitle;
	private TextView resultInfo;
	private TableRow relatedReading;
	private LinearLayout searchResultLayout;
	/**
	 * Search text from the launching intent, kept apart from et's current text so the
	 * related-reading screen receives the original query.
	 */
	private String mContent;
	/**
	 * Result items of the last response, assigned before the UI post in getMessageSuccess.
	 */
	List<MsgHealthSearch.HealthSearchItem> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_health_search_result);
		// Overlays menu on the layout, so it has to follow setContentView.
		addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		resultTitle = (TextView) findViewById(R.id.searchResultTitle);
		resultInfo = (TextView) findViewById(R.id.searchResultInfo);
		relatedReading = (TableRow) findViewById(R.id.relatedReading);
		relatedReading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SearchResultActivity.this,
						RelatedReadingActivity.class);
				intent.putExtra("content", et.getText().toString());
				// "content" carries et's current text, while "relatedreadcontent" carries the
				// query this screen was opened with.
				intent.putExtra("relatedreadcontent", mContent);
				startActivity(intent);
			}
		});
		searchResultLayout = (LinearLayout) findViewById(R.id.searchResultList);
		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.searchResultLayout);
		// Inserts the shared title view as the first child, 80 dp tall after conversion by
		// Util.dip2px.
		background.addView(xunyi_health_search_title, 0,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(
								this, 80)));
		// Prefills the search text only for a non-empty query, so an empty string leaves it
		// untouched.
		String content = getIntent().getStringExtra("content");
		if (content != null && !content.equals("")) {
			et.setText(content);
		}
		// Reads the same extra again: a null query sends no request, but an empty string still
		// does.
		mContent = getIntent().getStringExtra("content");
		if (mContent != null) {
			sendMessage(mContent);
		}
	}

	@Override
	protected void onStart() {
		// The index is assigned ahead of super.onStart, so it is already in place when the
		// inherited start code runs.
		currentViewIndex = 4;
		super.onStart();
	}

	private void sendMessage(String content) {

		// A new action is built for each search, and the final local lets the cancel listener stop
		// this exact request.
		final HealthSearchAction action = new HealthSearchAction(this);
		action.setTitle(content);

		// 显示数据加载过程中的等待框
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
			}
		});
		// Runs only after the wait dialog and its cancel hook are in place.
		action.execute();
	}

	@Override
	protected void getMessageSuccess(final MsgHealthSearch msg) {
		// Stored before the post, and the runnable reads this field.
		items = msg.items;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Counts as no result only when name, content and the item list are all null or
				// empty; any one of them present fills the page.
				if ((msg.name == null || msg.name.equals(""))
						&& (msg.content == null || msg.content.equals(""))
						&& (items == null || items.size() == 0)) {
					searchResultLayout.setVisibility(View.GONE);
					relatedReading.setVisibility(View.GONE);
					((TextView) findViewById(R.id.warnning))
							.setVisibility(View.VISIBLE);
				} else {
					resultTitle.setText(msg.name);
					// Null content becomes an empty string before HTML parsing.
					resultInfo.setText(Html.fromHtml(msg.content == null ? "" : msg.content));
					setListView(items);
				}
			}
		});
	}

	/**
	 * Appends one inflated row per item after the children the list already holds. For example,
	 * with 1 existing child, item 0 goes to index 1 and item 1 to index 2. A null list adds
	 * nothing.
	 */
	private void setListView(List<MsgHealthSearch.HealthSearchItem> items) {
		int index = searchResultLayout.getChildCount();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.xunyi_health_search_result_item, null);
				final TableRow row = (TableRow) layout
						.findViewById(R.id.resultItem);
				// The tag records the item index, which the click handler reads back to choose the
				// url.
				row.setTag(Integer.valueOf(i));
				TextView title = (TextView) layout
						.findViewById(R.id.resultTitle);
				title.setText(items.get(i).title);
				final List<MsgHealthSearch.HealthSearchItem> mItems = items;
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SearchResultActivity.this,
								DetailInfoActivity.class);
						intent.putExtra("url", mItems.get(((Integer) row
								.getTag()).intValue()).url);
						intent.putExtra("content", et.getText().toString());
						startActivity(intent);
					}
				});
				searchResultLayout.addView(layout, i + index,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}
}
