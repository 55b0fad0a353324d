/*
 * Lists hot answers page by page and opens DetailAnswerActivity for a tapped entry. A scroll
 * listener requests the next page when the last row comes into view, guarded by isLoading and a
 * limit of two pages. One HotAnswerAction is created and reused for every page. onHotAnswerSuccess
 * appends the page to the adapter, hides the progress footer, and removes the footer once no
 * further page will be fetched.
 */
package com.zaltavan.module.xunyi.hotanswer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;

/**
 * 热门回答界面
 * 
 * 
 */
public class HotAnswerActivity extends XunyiActivityController implements
		IHotAnswerListener {
	private AnswerAdapter adapter;
	private ListView problemList;
	private HotAnswerAction action;
	private View footer;
	/**
	 * True from a page request until its reply or cancellation, so further scroll events cannot
	 * start an overlapping request.
	 */
	public boolean isLoading = false;
	/**
	 * Next page to request; it moves from 1 to 3 as two pages are fetched.
	 */
	private int mPage = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_hot_problem);
		addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout background = (LinearLayout) this
				.findViewById(R.id.hotProblemLayout);
		background.addView(xunyi_title, 0,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		footer = LayoutInflater.from(this).inflate(R.layout.item_progressbar,
				null);
		footer.setVisibility(View.GONE);
		problemList = (ListView) findViewById(R.id.problemList);
		problemList.setCacheColorHint(0);
		// The footer is not selectable, so item clicks come only from answer rows.
		problemList.addFooterView(footer, null, false);
		adapter = new AnswerAdapter(this);
		problemList.setAdapter(adapter);
		problemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Reads through the list's adapter, which wraps AnswerAdapter once a footer is
				// added; positions match because there is no header.
				Answer item = (Answer) problemList.getAdapter().getItem(
						position);
				Intent itt = new Intent(HotAnswerActivity.this,
						DetailAnswerActivity.class);
				itt.putExtra(DetailAnswerActivity.QUESTIONID, item.id);
				startActivity(itt);
			}
		});
		problemList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (totalItemCount == 0) {
					return;
				}
				// 数据已经全部加载，或数据为空时，或正在加载，不处理滚动事件
				if ((firstVisibleItem + visibleItemCount >= totalItemCount)
						&& !isLoading && mPage <= 2) {
					// Example: with mPage 1, page 1 is requested and mPage becomes 2; the next
					// request asks for page 2 and makes it 3, after which the test fails and no
					// third page is fetched.
					isLoading = true;
					footer.setVisibility(View.VISIBLE);
					sendSearchAnswerMsg(mPage);
					mPage++;
				}
			}
		});
	}

	private void sendSearchAnswerMsg(int page) {
		if (action == null) {
			// Created on the first request; later pages reuse it with a new page number.
			action = new HotAnswerAction(this, mContext);
		}
		action.setPage(page);
		// Every page request sets retry, which goes into each MsgHotAnswer.
		action.setRetry(true);

		// 显示数据加载过程中的等待框
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
				// Cancelling undoes the increment made after the request, so the next scroll asks
				// for the same page again.
				mPage--;
				isLoading = false;
			}
		});
		action.execute();
	}

	@Override
	protected void onStart() {
		// Both indexes are set before super.onStart runs.
		currentViewIndex = 1;
		currentXunyiIndex = 2;
		super.onStart();
	}

	public void onHotAnswerSuccess(final MsgHotAnswer msg) {
		dismissDialog();
		// Cleared before the list update is posted.
		isLoading = false;
		handler.post(new Runnable() {
			public void run() {
				for (int i = 0; msg.items != null && i < msg.items.size(); i++) {
					adapter.add(msg.items.get(i));
				}
				adapter.notifyDataSetChanged();
				footer.setVisibility(View.GONE);
				// The footer is removed for a null or empty page, including an HTTP error with no
				// cache, or once mPage has passed 2 after the second request.
				if (msg.items == null || msg.items.size() == 0 || mPage > 2)
					problemList.removeFooterView(footer);

			}
		});
	}

	public void onHotAnswerError(final String resMsg, final String title,final boolean isPlamhospital) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Shows the error with its message and title on the handler's thread.
				showError(resMsg,title);
			}
		});
	}
}
