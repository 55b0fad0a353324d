/*
 * Works as a ScrollView whose scrolling can be switched off. While scrollable is false, it neither
 * intercepts touches nor handles them.
 */
package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 名称：CustomerScrollView 描述：可以进行开启和关闭滚动事件的ScrollView.
 */
public class CustomerScrollView extends ScrollView {

    private boolean scrollable = true;

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false lets child views keep every gesture and leaves the scroll position
            // unchanged.
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
