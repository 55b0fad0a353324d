/*
 * Shows the top-level categories, filled synchronously from CategoryLoader in onCreate. The
 * adapter and the handler messages share the categories list. Message 34123 starts the background
 * loadThread, and message 45234 closes the progress dialog and redraws the list.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.lib.yiwang.data.CategoryLoader;
import com.lib.yiwang.vo.CategoryVO;
import com.zaltavan.adapter.CategoryAdapter;

import java.util.ArrayList;

public class CategoryActivity extends MainActivity {
	private ListView listView;
	/**
	 * Shared with the adapter, so changes only need a notifyDataSetChanged.
	 */
	final ArrayList<CategoryVO> categories = new ArrayList<CategoryVO>();
	private CategoryAdapter adapter;

	CategoryLoader loader;

	@Override
	public final void handleMessageById(final Message msg) {
		switch (msg.what) {
			case 34123:
				loadThread.start();
				break;
			case 45234:
				removeDialog(R.id.show_process);
				adapter.notifyDataSetChanged();
				break;
	
			default:
				break;
		}
	}

	Thread loadThread = new Thread(new CategoryLoadRunnable(this));

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_first);

		setTitleBarCaptionText("商品分类");

		loader = new CategoryLoader(this);
		listView = (ListView) findViewById(R.id.list_view);

		adapter = new CategoryAdapter(this, categories, myHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));

		// Loaded on the UI thread before first display; no dialog is shown for this load.
		categories.addAll(loader.getCategories());
		adapter.notifyDataSetChanged();
	}
}
