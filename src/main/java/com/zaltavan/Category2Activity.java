/*
 * Shows the child categories of one category chosen from a list passed in the intent. onCreate
 * reads "category_vo" and "category_index" and sets the title. If childers is already present it
 * fills the list at once. Otherwise it shows a progress dialog and starts loadThread, and message
 * 45234 later closes the dialog and fills the list.
 */
package com.zaltavan;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.lib.yiwang.data.CategoryLoader;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.adapter.CategoryAdapter;

import java.util.ArrayList;

public class Category2Activity extends MainActivity {
	private ListView listView;
	final ArrayList<CategoryVO> subCategories = new ArrayList<CategoryVO>();
	CategoryVO category;
	private CategoryAdapter adapter;
	int categoryIndex = 0;

	CategoryLoader loader;

	/**
	 * Appends without clearing, so each call adds the children again; subCategories is the
	 * adapter's own list, hence the notify.
	 */
	private void refreshList() {
		subCategories.addAll(category.childers);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void handleMessageById(final Message msg) {
		switch (msg.what) {
			case 45234:
				removeDialog(R.id.show_process);
				refreshList();
				break;
	
			default:
				break;
		}
	}

	/**
	 * Built with this activity; a Thread can be started only once, and onCreate starts it on one
	 * branch only.
	 */
	Thread loadThread = new Thread(new SubCategoryLoadRunnable(this));

	ArrayList<CategoryVO> categoryVo;

	@Override
	protected int getBodyLayoutId() {
		return R.layout.category_first;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setLeftButtonParmas(R.drawable.common_left_btn_selector);
		// 数据初始化
		loader = new CategoryLoader(this);
		// View类设置
		listView = (ListView) findViewById(R.id.list_view);

		adapter = new CategoryAdapter(this, subCategories, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubCategoryItemClickListener(this));

		categoryVo = (ArrayList<CategoryVO>) getIntent().getSerializableExtra(
				"category_vo");
		// Falls back to index 0 when the extra is absent.
		categoryIndex = getIntent().getIntExtra("category_index", 0);

		if (categoryVo != null) {
			category = categoryVo.get(categoryIndex);
			setTitleBarCaptionText(category.name);
			if (category != null) {
				if (category.childers != null) {
					refreshList();
				} else {
					showDialog(R.id.show_process);
					loadThread.start();
				}
			} else {
				showToast("子分類爲空!");
			}
		}
	}
}
