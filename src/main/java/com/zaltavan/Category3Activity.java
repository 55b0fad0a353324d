/*
 * Shows the children of a category found by walking a tree of categories along a path of indexes
 * from the intent. The top-level list comes from "category_vo" and the path from "category_index".
 * The category at the end of the path gives the title and the list rows.
 */
package com.zaltavan;

import android.os.Bundle;
import android.widget.ListView;

import com.zaltavan.bean.CategoryVO;
import com.zaltavan.adapter.CategoryAdapter;

import java.util.ArrayList;

public class Category3Activity extends MainActivity {
	private CategoryVO category;
	private ListView listView;
	private final ArrayList<CategoryVO> subCategories = new ArrayList<CategoryVO>();
	private CategoryAdapter adapter;

	ArrayList<CategoryVO> categoryVo;
	/**
	 * One index per tree level, starting at the top-level list.
	 */
	int[] categoryIndexes;

	@Override
	protected int getBodyLayoutId() {
		return R.layout.category_first;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setLeftButtonParmas(R.drawable.common_left_btn_selector);
		setTitleBarCaptionText("商品分类");
		// View类设置
		listView = (ListView) findViewById(R.id.list_view);

		adapter = new CategoryAdapter(this, subCategories, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ThirdCategoryItemClickListener(this));

		categoryVo = (ArrayList<CategoryVO>) getIntent().getSerializableExtra(
				"category_vo");
		categoryIndexes = getIntent().getIntArrayExtra("category_index");

		if (categoryVo != null) {
			// walk down the category tree along the given index path
			ArrayList<CategoryVO> begin = categoryVo;
			if (categoryIndexes != null) {
				// Example: indexes {2, 0} pick categoryVo.get(2), move to its childers, then pick
				// get(0) there; the last pick is the one displayed.
				for (int idx : categoryIndexes) {
					category = begin.get(idx);
					begin = category.childers;
				}
			}
			
			// With no index path, category stays null and the list stays empty.
			if (category != null) {
				setTitleBarCaptionText(category.name);
				if (category.childers != null) {
					subCategories.addAll(category.childers);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

}
