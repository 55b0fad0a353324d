/*
 * Shows the question list for one category and loads further pages as the user scrolls to the
 * bottom. onCreate reads the title and category id from the intent, sets up the list with a hidden
 * progress footer and asks for page 1. sendSearchAnswerMsg reuses one action to send each page
 * request behind a cancellable wait dialog. onDetailCategoryProblemSuccess appends the rows
 * through the handler, and an empty page removes the footer, which stops further loads. Tapping a
 * row opens the answer detail for that question id.
 */
package com.zaltavan.module.xunyi.problem;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;
import com.zaltavan.module.xunyi.hotanswer.Answer;
import com.zaltavan.module.xunyi.hotanswer.AnswerAdapter;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;
import com.zaltavan.network.HttpMessage;

public class DetailCategoryProblemActivity extends XunyiActivityController implements IDetailCategoryProblemListener{
	private ListView problemList;
	private DetailCategoryProblemAction action;
	/**
	 * Number of the last page requested. It goes up before each scroll load and back down when
	 * that load is cancelled or fails.
	 */
	private int pageNo = 1;
	private AnswerAdapter adapter;
	private View footer;
	private boolean isLoading;
	private String id;
	private boolean isComplete = false;
	public static final String ID = "id";
	public static final String TITLE = "title";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_detail_category_problem);
		addContentView(menu,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		LinearLayout layout = (LinearLayout) findViewById(R.id.detailCategoryProblemLayout);
		layout.addView(top_title,0,new LayoutParams(LayoutParams.FILL_PARENT,getResources().getDimensionPixelSize(R.dimen.view_65px)));
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		setTitleText(title);
		problemList = (ListView) findViewById(R.id.detail_category_problem);
		problemList.setCacheColorHint(0);
		footer = LayoutInflater.from(this).inflate(R.layout.item_progressbar, null);
		// Added before setAdapter and not selectable. While it is attached, more pages may still
		// be loaded.
		problemList.addFooterView(footer, null, false);
		footer.setVisibility(View.GONE);
		adapter = new AnswerAdapter(this);
		problemList.setAdapter(adapter);
		problemList.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView lv = (ListView)parent;
				// The item comes from the list's own adapter, which also wraps the footer, so the
				// position maps to the matching Answer row.
				Answer answer = (Answer) lv.getAdapter().getItem(position);
				Intent intent = new Intent(DetailCategoryProblemActivity.this,DetailAnswerActivity.class);
				intent.putExtra("questionId", answer.id);
				DetailCategoryProblemActivity.this.startActivity(intent);
			}
			
		});
		problemList.setOnScrollListener(new OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// With no rows, the first page has not arrived yet, so scrolling does not start a
				// load.
				if(totalItemCount == 0) return;
				// Example: 10 rows plus the footer give totalItemCount 11. With firstVisibleItem 3
				// and 8 visible, 3 + 8 reaches 11, so the next page is requested unless a load is
				// running or the footer has been removed.
				if( (firstVisibleItem + visibleItemCount >= totalItemCount )  && !isLoading && problemList.getFooterViewsCount()>0){
					pageNo++;
					footer.setVisibility(View.VISIBLE);
					sendSearchAnswerMsg(pageNo,id);
				}
			}
			
		});
		Intent fromIntent = getIntent();
		// The id is read only after the listeners are set. It is null when the caller put no id
		// extra.
		id = fromIntent.getStringExtra("id");
		sendSearchAnswerMsg(pageNo,id);
		

	}
	
	private void sendSearchAnswerMsg(int page, String id) {
		// This is set before sending and cleared in the success callback, or when the wait dialog
		// is cancelled or the request fails.
		isLoading = true;
		if (action == null) {
			action = new DetailCategoryProblemAction(this);
		}
		action.setPage(page,id);
		showWait("正在获取数据，请等待...", new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				action.cancelMessage();
				// Undoes the increment from the scroll load, so the same page is asked for again
				// next time.
				pageNo--;
				isLoading = false;
			}
		});
		action.execute();
	}
	
	@Override
	protected void onStart() {
		currentViewIndex = 1;
		currentXunyiIndex = 3;

		super.onStart();
	}

	@Override
	public void onDetailCategoryProblemSuccess(
			final MsgDetailCategoryProblem msg) {
		handler.post(new Runnable(){

			@Override
			public void run() {
				for (int i = 0; i < msg.items.size(); i++) {
					adapter.add(msg.items.get(i));
				}
				isLoading = false;
				// An empty page marks the end of the list. Removing the footer makes
				// getFooterViewsCount zero, which keeps onScroll from loading again.
				if(msg.items.size() == 0)
					{
					problemList.removeFooterView(footer);		
					}
				else
					{
					footer.setVisibility(View.GONE);
					}
				dismissDialog();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onError(String resMsg, HttpMessage httpMsg) {
		super.onError(resMsg, httpMsg);
		if (httpMsg instanceof MsgDetailCategoryProblem) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Posted through the handler like the success path. The failed page is
					// requested again on the next scroll to the bottom.
					pageNo--;
					isLoading = false;
				}
			});
		}
	}
	
}
