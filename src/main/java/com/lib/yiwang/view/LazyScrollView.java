/*
 * Horizontal scroll view that binds its touch listener and a ScrollHandler, both built around
 * itself, only when init is called with a child present, and stores a LazyScrollCallback set by
 * callers.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class LazyScrollView extends HorizontalScrollView {
	View.OnTouchListener touchListener = new LazyTouchListener(this);
	View childView;
	Handler scrollHandler;
	LazyScrollCallback callback;

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LazyScrollView(Context context) {
		super(context);
	}

	/** Binds the touch listener and scroll handler once the first child exists. */
	public final void init() {
		childView = getChildAt(0);
		// Without a child nothing is bound, so init must be called after the content is added.
		if (childView != null) {
			setOnTouchListener(touchListener);
			scrollHandler = new ScrollHandler(this);
		}
	}

	public final void setCallback(LazyScrollCallback callback) {
		this.callback = callback;
	}

	/**
	 * Raised from protected to public so code outside the view can read the scroll offset and
	 * range.
	 */
	@Override
	public int computeHorizontalScrollOffset() {
		return super.computeHorizontalScrollOffset();
	}

	@Override
	public int computeHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}
}
