/*
 * Scroller that ignores any duration a caller passes and runs every scroll for its own fixed
 * duration. That duration is 1000 ms unless the three-argument constructor sets it.
 */
package com.zaltavan.home.banner.trick;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
	private int duration = 1000;

	public FixedDurationScroller(Context context, Interpolator interpolator,
			int duration) {
		this(context,interpolator);
		this.duration = duration;
	}

	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
