package com.lib.yiwang.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Reports to the {@link LazyScrollView}'s callback whether the scroll rests at the end, at the
 * start or in between.
 */
class ScrollHandler extends Handler {

	private final LazyScrollView scrollView;

	ScrollHandler(LazyScrollView scrollView) {
		super(Looper.getMainLooper());
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		LazyScrollCallback callback = scrollView.callback;
		if (msg.what != LazyTouchListener.MESSAGE_CHECK || callback == null || scrollView.childView == null) {
			return;
		}
		int offset = scrollView.computeHorizontalScrollOffset();
		if (offset + scrollView.getWidth() >= scrollView.computeHorizontalScrollRange()) {
			callback.onBottom();
		} else if (offset == 0) {
			callback.onTop();
		} else {
			callback.onScroll();
		}
	}
}
