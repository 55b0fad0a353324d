package com.lib.yiwang.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * When the finger leaves a {@link LazyScrollView}, asks its handler to check where the scroll
 * comes to rest; the touch itself is left to the view.
 */
class LazyTouchListener implements View.OnTouchListener {

	static final int MESSAGE_CHECK = 1;
	private static final long CHECK_DELAY = 200;

	private final LazyScrollView scrollView;

	LazyTouchListener(LazyScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && scrollView.scrollHandler != null) {
			scrollView.scrollHandler.sendMessageDelayed(
					scrollView.scrollHandler.obtainMessage(MESSAGE_CHECK), CHECK_DELAY);
		}
		return false;
	}
}
