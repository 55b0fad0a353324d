/*
 * ScrollView that reports every scroll position change to one optional ScrollCallback, passing
 * itself so the callback can read the new offsets.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FloatScrollView extends ScrollView {
	private ScrollCallback scrollListener = null;

	public FloatScrollView(Context context) {
		super(context);
	}

	public FloatScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FloatScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScrollListener(ScrollCallback callback) {
		this.scrollListener = callback;
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The callback runs after super has updated the scroll state; with none registered,
		// scrolls are not reported.
		if (this.scrollListener != null) {
			this.scrollListener.onScrolled(this);
		}
	}
}
