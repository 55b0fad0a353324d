/*
 * Works as a ListView that slides a separate floating view up or down as the finger drags. Moving
 * up translates it upward by the header's height minus 42dp, and moving down brings it back to 0.
 * Each move event is compared with the previous raw Y, and headExpanded keeps each animation from
 * repeating. setFloatHeader must be called first, or nothing moves. fastScrollEnabled is static,
 * so it applies to every instance.
 */
package com.zaltavan.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zaltavan.util.DensityUtil;

/**
 * Description: 拥有悬浮Head的ListView <br>
 */
public class FloatHeadListView extends ListView {

	private View headView;
	private View floatView;
	private float lastY;

	public FloatHeadListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatHeadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/** The view that slides (floatView) and the header whose height it slides by (headView). */
	public void setFloatHeader(View floatView, View headView) {
		this.floatView = floatView;
		this.headView = headView;
	}

	/** Stops a fling in progress. */
	public void stopScroll() {
		smoothScrollBy(0, 0);
	}

	// 是否完全展开状态，可以被手势滑动改变
	private boolean headExpanded = true;

	// 为true时，需更大的上滑距离才收起
	public static boolean fastScrollEnabled;
	private void collapseHead() {
		if (!canScrollVertically(1) && !canScrollVertically(0)) {
			//不可滚动时，不允许collapse
			return;
		}
		if (null != headView && null != floatView && headExpanded) {
			// For example, with a 200px header and 42dp equal to 126px, the floating view moves to
			// -74px.
			ObjectAnimator animator = ObjectAnimator.ofFloat(floatView,
					"translationY",
					0,- headView.getHeight() + DensityUtil.dp2px(getContext(), 42));
			animator.setDuration(300).start();
			headExpanded = false;
		}
	}

	public void expandHead() {
		if (!canScrollVertically(1) && !canScrollVertically(0)) {
			//不可滚动时，不允许expand
			return;
		}
		if (null != headView && null != floatView && !headExpanded) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(floatView,
					"translationY",
					- headView.getHeight() + DensityUtil.dp2px(getContext(), 42), 0);
			animator.setDuration(300).start();
			headExpanded = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A lastY of 0 marks a gesture with no previous point, so the first move compares with
			// itself and gives a delta of 0.
			if (0 == lastY) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			// Drags under 0.5px are ignored. When fastScrollEnabled is true, collapsing needs more
			// than 20px of upward movement within a single move event.
			if (dy > 0.5) {
				expandHead();
			}else if (dy < -0.5) {
				if(fastScrollEnabled){
					if (dy < -20) {
						collapseHead();
					}
				}else{
					collapseHead();
				}

			}
			// The delta is measured per event rather than from the touch-down point.
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			lastY = 0;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
