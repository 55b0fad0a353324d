/*
 * Shows the related-reading results for a keyword. In onCreate it builds the layout, restores the
 * search text and, when the RELATEDREADCONTENT extra is present, sends the request through
 * RelatedReadingAction under a cancellable wait dialog. The success callback attaches the adapter
 * and fills it through the handler. If nothing was found, it adds a "not found" text footer
 * instead. Tapping a row opens RelatedReadingDetailActivity with that row's URL and the current
 * search text.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.xunyi.XunyiActivityController;

public class RelatedReadingActivity extends XunyiActivityController implements
		IRelatedReadingListener {

	/**
	 * Set to false when a result arrives.
	 */
	public boolean isLoading = false;
	/**
	 * Intent extra key that carries the keyword to search for.
	 */
	public static final String RELATEDREADCONTENT = "relatedreadcontent";
	private ListView relatedList;
	private TextView footertv;
	private View footer;
	private RelatedReadingDetailAdapter adapter;
	private RelatedReadingAction action;
	private String mContent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xunyi_health_relatedreading);
		addContentView(menu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout xunyihealthrelatelayout = (LinearLayout) findViewById(R.id.healthrelatelayout);
		xunyihealthrelatelayout.addView(xunyi_health_search_title, 0, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
		xunyihealthrelatelayout.addView(top_title, 0, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.view_65px)));
		setTitleText(R.string.relative_reading_title);
		LayoutInflater flater = LayoutInflater.from(this);
		// The text view comes from its own inflated layout. It is added as a footer only when the
		// reply has no items.
		footertv = (TextView) flater.inflate(R.layout.list_footer, null).findViewById(R.id.list_footer_text);
		footertv.setText("没有找到相关阅读");
		relatedList = (ListView) findViewById(R.id.relatedReadingList);
		relatedList.setCacheColorHint(0);
		footer = flater.inflate(R.layout.list_footer_image, null);
		// Added before any adapter is set. It is not selectable and stays invisible until rows are
		// present.
		relatedList.addFooterView(footer, null, false);
		footer.setVisibility(View.INVISIBLE);
		// The adapter is attached only in the success callback, not here.
		adapter = new RelatedReadingDetailAdapter(RelatedReadingActivity.this);
		relatedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(RelatedReadingActivity.this,RelatedReadingDetailActivity.class);
				// The row position indexes straight into the adapter's list to get the link for
				// the detail screen.
				it.putExtra("URL", adapter.getItems().get(position).URL);
				it.putExtra("content", et.getText().toString());
				startActivity(it);
			}
		});
		String contentString = getIntent().getStringExtra("content");
		if (contentString != null && !contentString.equals("")) {
			et.setText(contentString);
		}
		mContent = getIntent().getStringExtra(RELATEDREADCONTENT);
		// Without this extra no request is sent, and the list never gets an adapter.
		if (mContent != null) {
		    sendRelatedReadingMsg(mContent);
		}
	}
	
	@Override
	protected void onStart() {
		// index of the related-reading view
		currentViewIndex = 4;
		super.onStart();
	}
	private void sendRelatedReadingMsg(String title)
	{
		// One action is reused for every request from this screen.
		if (action == null) {
			action = new RelatedReadingAction(this);
		}
		action.setTitle(title);
		showWait("正在获取数据，请等待...", new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Cancelling the wait dialog cancels the message in flight.
                action.cancelMessage();
            }
        });
		action.execute();
	}
	@Override
	public void onRelatedReadingSuccess(final MsgRelatedReading msg) {
		dismissDialog();
		isLoading = false;
		// All view changes for the result are posted through handler rather than made inline.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (msg.items == null || msg.items.size() == 0) {
					// An empty or missing list shows the "not found" footer and adds no rows.
					relatedList.addFooterView(footertv, null, false);
					relatedList.setAdapter(adapter);
					return;
				}
				relatedList.setAdapter(adapter);
				// Rows are appended to what the adapter already holds, so a second success would
				// add to the earlier rows.
				for (int i = 0; i < msg.items.size(); i++) {
					adapter.add(msg.items.get(i));
				}
				adapter.notifyDataSetChanged();
				
				if (adapter.getCount() == 0) {
					footer.setVisibility(View.INVISIBLE);
				} else {
					footer.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
