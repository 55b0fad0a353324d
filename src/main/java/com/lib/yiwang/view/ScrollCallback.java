package com.lib.yiwang.view;

/**
 * Told each time a {@link FloatScrollView} has scrolled; the offsets are read from the view.
 */
public interface ScrollCallback {
	void onScrolled(FloatScrollView view);
}
