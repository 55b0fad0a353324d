/*
 * A ListView that draws its own row dividers after its children are drawn, choosing the style from
 * the item above each boundary. Every adapter item in that range must be a Lib_DrugInfo. When the
 * item's isChange is false, the divider sits just above the next row; when it is true, the divider
 * is centred on the boundary.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.wenyao.lib.Lib_DrugInfo;

public class CSLibListView extends ListView {
	
	private Drawable mDivider;
	private int mDividerHeight = 0;
	
	private Drawable mDivider1;
	private int mDividerHeight1 = 0;

	public CSLibListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mDivider = context.getResources().getDrawable(R.drawable.list_divider_line);
		
		// Both styles load the same drawable; only their placement differs.
		mDivider1 = context.getResources().getDrawable(R.drawable.list_divider_line);
		
		mDividerHeight = mDivider.getIntrinsicHeight();
		mDividerHeight1 = mDivider1.getIntrinsicHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if (mDividerHeight > 0 && mDivider != null) {
			Rect bounds = new Rect();
			bounds.left = getLeft();
			bounds.right = getRight();
			int count = getChildCount();
			final int headerCount = getHeaderViewsCount();
			// When header or footer views are present, the adapter count includes them. For
			// example, 2 headers, 10 items and 1 footer give 13, so footerLimit is 11 and
			// positions 2 through 11 get dividers.
			final int footerLimit = getAdapter().getCount() - getFooterViewsCount() - 1;
			final int first = getFirstVisiblePosition();
			final ListAdapter adapter = getAdapter();
			int top = 0;
			for (int i=0; i<count; i++) {
				if (i+first >= headerCount && i+first <= footerLimit) {
					View child = getChildAt(i);
					top = child.getTop();
					// A child whose top is at or above the list's top has no visible boundary
					// above it, so it gets no divider.
					if (top>0) {
						// The item above the boundary decides which style is drawn.
						int position = i-1+first;
						if(position>=0){
							Lib_DrugInfo item = (Lib_DrugInfo) adapter.getItem(position);
							if (!item.isChange) {
								bounds.top = top - mDividerHeight;
								bounds.bottom = top;
								mDivider.setBounds(bounds);
								mDivider.draw(canvas);
							}else{
								bounds.top = (int) (top - mDividerHeight1/2.0);
								bounds.bottom = (int) (top + mDividerHeight1/2.0);
								mDivider1.setBounds(bounds);
								mDivider1.draw(canvas);
							}
						}
					}
				}
			}
		}
	}
	
}
