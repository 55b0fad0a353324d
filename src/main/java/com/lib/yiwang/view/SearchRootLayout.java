/*
 * LinearLayout that posts an optional action on each intercept check, and by default claims every
 * touch reaching its own onTouchEvent until stopConsuming is called; no shown call turns consuming
 * back on.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class SearchRootLayout extends LinearLayout {
	private boolean consumeTouches = true;
	private Runnable interceptAction = null;

	public SearchRootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchRootLayout(Context context) {
		super(context);
	}

	public final void stopConsuming() {
		this.consumeTouches = false;
	}

	public final void setInterceptAction(Runnable action) {
		this.interceptAction = action;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptAction != null) {
			// Posting runs the action later on the UI thread, once per intercepted event, while
			// interception itself is left to super.
			post(interceptAction);
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (consumeTouches) {
			super.onTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
