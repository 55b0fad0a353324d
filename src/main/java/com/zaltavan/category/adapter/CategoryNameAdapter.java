/*
 * Fills each row of the top-level category list with the category name, written into the standard
 * android.R.id.text1 view of the row layout.
 */
package com.zaltavan.category.adapter;

import android.content.Context;

import com.zaltavan.adapter.BaseListAdapter2;
import com.zaltavan.adapter.ViewHolder;
import com.zaltavan.bean.CategoryVO;

import java.util.List;

public class CategoryNameAdapter extends BaseListAdapter2<CategoryVO> {

	public CategoryNameAdapter(Context context, List items, int layoutId) {
		super(context, items, layoutId);
	}

	@Override
	public void bindView(ViewHolder holder, CategoryVO item) {
	    holder.setText2(android.R.id.text1, item.name);
	}

}
