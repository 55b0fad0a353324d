/*
 * An ImageView that is measured square, with its height equal to its width. The draw and layout
 * overrides only delegate to the parent class.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyGridImageView extends ImageView
{

	public MyGridImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size field is taken from the incoming width spec. The same value is then used for
		// both dimensions, which makes the view square.
		int expandSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
		setMeasuredDimension(expandSpec, expandSpec);
	}
}
