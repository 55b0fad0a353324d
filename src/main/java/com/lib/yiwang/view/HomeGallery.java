/*
 * Gallery whose touch input goes only to its own gesture detector, with itself as listener, so the
 * built-in drag scrolling never runs. A fling is reported to a caller-set Handler as a direction
 * message, and a single tap clicks the selected item.
 */
package com.lib.yiwang.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.lib.yiwang.ViewIds;

public class HomeGallery extends Gallery {
	private Handler handler = null;
	private GestureDetector gestureDetector = null;

	public HomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(true);
	}

	public final void setHandler(Handler newHandler) {
		handler = newHandler;
	}

	public boolean onDown(MotionEvent ev) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (handler != null) {
			if (velocityX > 0.0f) {
				// A rightward fling (positive velocityX) sends arg1 1; any other, including zero,
				// sends the same message with arg1 0.
				Message msg = handler.obtainMessage(ViewIds.galleryFling);
				msg.arg1 = 1;
				msg.sendToTarget();
			} else {
				handler.sendEmptyMessage(ViewIds.galleryFling);
			}
		}
		return true;
	}

	public void onLongPress(MotionEvent ev) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent ev) {
	}

	public boolean onSingleTapUp(MotionEvent ev) {
		performItemClick(getSelectedView(), getSelectedItemPosition(),
				getSelectedItemId());
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Always consumes the event, whatever the detector did with it.
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
