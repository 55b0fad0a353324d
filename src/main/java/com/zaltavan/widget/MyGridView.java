/*
 * A GridView that grows to the full height of its content instead of scrolling, for use inside
 * another scroller.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	/**
	 * True from the start of onMeasure until the next onLayout. Other code can read it to tell a
	 * measure pass apart from a layout pass.
	 */
	public boolean measuring = false;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		measuring = false;
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuring = true;
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST, the
		// grid measures all of its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
