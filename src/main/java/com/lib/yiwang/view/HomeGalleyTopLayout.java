/*
 * LinearLayout that hands its touch events straight to a delegate view's onTouchEvent once one is
 * set, returning that view's result; with no delegate it handles them as a normal layout.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class HomeGalleyTopLayout extends LinearLayout {
	private View delegateView = null;

	public HomeGalleyTopLayout(Context context) {
		super(context);
	}

	public HomeGalleyTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setDelegateView(View v) {
		this.delegateView = v;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (delegateView != null) {
			return delegateView.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
