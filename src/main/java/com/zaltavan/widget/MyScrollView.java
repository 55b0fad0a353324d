/*
 * A ScrollView that reports when it reaches the top or bottom edge to a ScrollStateListener. It
 * also consumes upward swipes after hiding the soft keyboard. The edge flags are set by
 * onOverScrolled, or on SDK levels below 9 by onScrollChanged. Both paths then call
 * notifyScrollState, which reports the top edge in preference to the bottom.
 */
package com.zaltavan.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private ScrollStateListener listener;
    /**
     * Starts true, so a view that has not been scrolled counts as being at the top.
     */
    private boolean atTop = true;
    private boolean atBottom = false;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At the top it calls onScrollTop, at the bottom onScrollBottom.
     */
    private void notifyScrollState() {
        if (atTop && listener != null) {
            listener.onScrollTop();
        } else if (atBottom && listener != null) {
            listener.onScrollBottom();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is true when the requested scroll hit a limit. At scrollY 0 that limit is the
        // top; at any other position it is the bottom.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollState();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (Build.VERSION.SDK_INT < 9) {
            if (getScrollY() == 0) {
                atTop = true;
                atBottom = false;
            } else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()) == getChildAt(0).getHeight()) {
                atBottom = true;
                atTop = false;
            } else {
                atTop = false;
                atBottom = false;
            }
            notifyScrollState();
        }
    }

    private float lastX;
    private float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x;
        float y;
        x = ev.getX();
        y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX and lastY are set only on ACTION_DOWN, so the deltas below are measured
                // from the touch-down point, not from the previous move.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                // 明显向上滑动时消费事件
                if (Math.abs(deltaX) > 8 && Math.abs(deltaY) > 8 && Math.abs(deltaX) < Math.abs(deltaY)) {
                    if (deltaY < 0) {
                        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
                        // Returning true without calling super keeps ScrollView from handling this
                        // move event.
                        return true;
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScanScrollChangedListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    public interface ScrollStateListener {
        public void onScrollTop();

        public void onScrollBottom();
    }
}
