/*
 * A ScrollView nested under a ProductScrollView two levels up, which decides per gesture whether
 * that outer scroller may take over the touch stream. It normally blocks interception and hands
 * control back in two cases: when the user drags upward while the content is at its bottom, or
 * swipes left by more than 50 px with mostly horizontal motion. reachedBottom is refreshed on each
 * down event and on each scroll change, and scrollingEnabled switches off both scrolling physics
 * and touch handling together.
 */
package com.zaltavan.newproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

public class TransparentScrollView extends ScrollView {
    public float downX;

    public float downY;
    private OnScrollViewChangedListener scrollViewChangedListener;
    private boolean scrollingEnabled = true;
    /**
     * True while the post-fling checker sees the position still moving, and false once two samples
     * match.
     */
    private boolean scrolling;
    private Runnable scrollStopChecker;

    private View topLayout;
    private int lastScrollY;
    private boolean reachedBottom = false;
    private int currentScrollY;

    public TransparentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        // Re-checks every 500 ms whether the scroll position is still changing after a fling
        this.scrollStopChecker = new Runnable() {
            public void run() {
                int i = TransparentScrollView.this.getScrollY();
                // Stopping needs two equal samples; because lastScrollY is only written here, a
                // fling that ends where the previous check left off stops on the first sample.
                if (TransparentScrollView.this.lastScrollY - i == 0) {
                    TransparentScrollView.this.scrolling = false;
                    removeCallbacks(this);
                    return;
                } else {
                    TransparentScrollView.this.lastScrollY = TransparentScrollView.this.getScrollY();
                    TransparentScrollView.this.scrolling = true;
                    TransparentScrollView.this.postDelayed(this, 500L);
                    return;
                }
            }
        };
    }

    /**
     * When scrolling is disabled, an in-progress fling or smooth scroll is no longer advanced, so
     * the view freezes at its current offset.
     */
    public void computeScroll() {
        if (scrollingEnabled) super.computeScroll();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Content no taller than the view counts as already at the
        // bottom, so an upward drag goes straight to the outer scroller.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = ev.getY();
            this.downX = ev.getX();
            reachedBottom = getScrollY() + getHeight() >= computeVerticalScrollRange();
        }
        // Every event re-claims the stream. A release made in onTouchEvent therefore lasts only
        // until the next event, but the grandparent checks its flag before dispatching that event,
        // so it gets one chance to intercept.
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void fling(int velocityY) {
        super.fling(velocityY);
        // Starts polling for the end of the fling through the view's message queue.
        post(this.scrollStopChecker);
    }

    public boolean getScrollingEnable() {
        return this.scrollingEnabled;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // currentScrollY and reachedBottom follow every scroll change; for example, t 900 with
        // height 800 and range 1700 marks the bottom.
        this.currentScrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewChangedListener != null)
            scrollViewChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        if (t + this.getHeight() >= this.computeVerticalScrollRange()) {
            reachedBottom = true;
        } else {
            reachedBottom = false;
        }
        if (topLayout == null) return;
        int top = topLayout.getHeight();
        int headerScrollheight = this.getScrollY();
        if (headerScrollheight < 0) return;
        int i = top - headerScrollheight;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, every touch is consumed and nothing scrolls, although
        // dispatchTouchEvent has already claimed the stream.
        if (!scrollingEnabled) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                this.downY = ev.getY();
                this.downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                int childHeight = getChildAt(0).getMeasuredHeight();
                // A negative delta means the finger moved up; for example, down at 400 and move at
                // 380 while at the bottom lets the outer scroller take the drag.
                if ((moveY - this.downY < 0) && reachedBottom) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // For example, down x 300, current x 240 and a y change of 10: horizontal
                    // motion dominates and -60 is past -50, so the grandparent is flagged
                    // touchBlocked, released, and false is returned.
                    if (((Math.abs(moveX - this.downX)) > (Math.abs(moveY - this.downY))) && (moveX - this.downX < -50.0F)) {
                        ((ProductScrollView) getParent().getParent()).touchBlocked = true;
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger re-claims the stream for the next gesture.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
        this.scrollViewChangedListener = listener;
    }

    public void setScrollingEnable(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    public void setTopLayout(View topLayout) {
        this.topLayout = topLayout;
    }

    public static abstract interface OnScrollViewChangedListener {
        public abstract void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
