/*
 * Inner scroll view for the detail area that, on every dispatched event, asks its parent not to
 * intercept touches. The one exception is a mostly downward drag while scrolled exactly to the
 * top. In that case it releases the parent and leaves the move unhandled, so the outer container
 * can take the gesture.
 */
package com.zaltavan.newproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

public class SecondScrollView extends ScrollView {

    public float downY;
    public float downX;

    /**
     * Kept current by onScrollChanged and true only when the scroll offset is 0. It starts true.
     */
    private boolean atTop = true;

    private View topLayout;

    public SecondScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
    }

    public void setTopLayout(View topLayout) {
        this.topLayout = topLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recording at dispatch captures the down point even if a child consumes the event
            // before onTouchEvent runs.
            downY = ev.getY();
            downX = ev.getX();
        }
        // Renewed on each event, so a release made during one move lasts only until the next event
        // reaches this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY() - downY;
                float moveX = event.getX() - downX;
                // Example: 40 down and 10 sideways from the down point at the top hands over to
                // the parent. 40 down and 50 sideways, or any upward move, does not.
                if (moveY > 0 //上下滑 竖直方向滑动幅度大于水平方向滑动幅度
                        && moveY > Math.abs(moveX)
                        && atTop) {
                    //只有处于详情头部的时候 才让父容器解除拦截事件 让下滑动画生效
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false leaves this move unconsumed, so the parent is free to
                    // intercept what follows.
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (getScrollY() == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
    }
}
