/*
 * A RelativeLayout whose measured height is set to its measured width, so the view is square.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout
{
	public MyRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The children are measured with the original specs first. Only the layout's own size is
		// overridden afterwards.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int expandSpec = MeasureSpec.makeMeasureSpec (widthMeasureSpec, MeasureSpec.EXACTLY);
		setMeasuredDimension(expandSpec, expandSpec);
	}


}
