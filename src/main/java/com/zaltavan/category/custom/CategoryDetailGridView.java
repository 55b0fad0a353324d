/*
 * A GridView that measures against a very large AT_MOST height bound, so it takes the height of
 * all its rows instead of showing a scrolling window.
 */
package com.zaltavan.category.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CategoryDetailGridView extends GridView {

	public CategoryDetailGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ngridHeightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, ngridHeightMeasureSpec);
	}
}
