package com.zaltavan.widget.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager base of the product image flow. Subclasses record the direction of the last swipe in
 * swipeDirection (0 for none) while they track a gesture.
 */
public class MyAutoScrollViewPager extends ViewPager {
    protected int swipeDirection = 0;

    public MyAutoScrollViewPager(Context context) {
        super(context);
    }

    public MyAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
