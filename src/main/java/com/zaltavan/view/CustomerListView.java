/*
 * A ListView meant to sit inside another scrolling parent. While the finger moves, it asks the
 * parent not to intercept as long as the list can still scroll in either direction. It releases
 * that request when the gesture ends or is cancelled.
 */
package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zaltavan.listeners.SimpleCallback;

public class CustomerListView extends ListView {

	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setStatusListener(SimpleCallback listener){
		
	}
	
	public boolean canScrollDown() {
		boolean lastItemVisible = false;
		// A list with no visible rows (no adapter or an empty one) cannot scroll down.
		if (getChildCount() == 0) {
			return false;
		}
		// The list counts as at its bottom only when the adapter's last item is visible and that
		// row's bottom is within the view's height.
		if (getLastVisiblePosition() == getAdapter().getCount() - 1){
			int itemBottom;
			itemBottom = getChildAt(getChildCount() - 1).getBottom();
			if (itemBottom <= getHeight()) { // 非拉伸区域,判断滚动到底部
				lastItemVisible = true;
			}
		}
		return !lastItemVisible;
	}

	public boolean canScrollUp() {
		boolean result = false;
		int scroll;
		// An empty list has no visible children and cannot scroll up.
		if (getChildCount() == 0) {
			return false;
		}
		scroll = getChildAt(0).getTop();
		// The list counts as at its top only when item 0 is visible and its top is not above the
		// view's top edge.
		if (getFirstVisiblePosition() == 0) {
			if (scroll < 0) { // 拉伸区域
				result = true;
			} else { // 非拉伸区域
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// This is true unless the list is at both its top and bottom edges, for example when
			// every row fits on screen.
			boolean shouldIntercept = canScrollUp() || canScrollDown();
			if (shouldIntercept) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		
		return super.onTouchEvent(ev);
	}
}
