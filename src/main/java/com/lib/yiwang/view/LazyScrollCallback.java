package com.lib.yiwang.view;

/**
 * Told where a {@link LazyScrollView} came to rest after the finger left it.
 */
public interface LazyScrollCallback {
	/** Scrolled to the right end. */
	void onBottom();

	/** Back at the left start. */
	void onTop();

	/** Resting somewhere in between. */
	void onScroll();
}
