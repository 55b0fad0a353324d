/*
 * Attaches a grid of third-level categories to one section view. The constructor stores its inputs
 * and immediately binds a CategoryItemAdapter to the grid inside rootView. That adapter carries
 * the section and floor positions.
 */
package com.zaltavan.category.grid;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;
import com.zaltavan.category.adapter.CategoryItemAdapter;

import java.util.List;

public class CategoryGridBinder {
	private int sectionPosition;
	private List<CategoryVO> categories;
	private Context context;
	private View rootView;
	private int floorPosition;

	private CategoryVO parentCategory;

	// 此处是在category_fragment_detail_view.xml中的2级分类上添加可点击的gridview
	public CategoryGridBinder(Context context, int sectionPosition, final CategoryVO parentCategory, List<CategoryVO> categories, View rootView, int floorPosition) {
		this.context = context;
		this.categories = categories;
		this.parentCategory = parentCategory;
		this.sectionPosition = sectionPosition;
		this.rootView = rootView;
		this.floorPosition = floorPosition;

		bindGridView();
	}

	private void bindGridView() {
		// A null rootView binds nothing; otherwise the grid id must exist in rootView's layout.
		if (rootView != null) {
			GridView detailGridView = (GridView) rootView.findViewById(R.id.category_detail_grid_view);
			CategoryItemAdapter gridAdapter = new CategoryItemAdapter(context, categories, R.layout.category_detail_item);
			gridAdapter.setPositions(parentCategory, sectionPosition, floorPosition);
			detailGridView.setAdapter(gridAdapter);
		}
	}
}
