package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the category promotion screen. Its pages hold horizontal product rows: a swipe that
 * such a row can still scroll stays with the row instead of turning the page.
 */
public class CategoryPromotionViewPager extends ViewPager {

    public CategoryPromotionViewPager(Context context) {
        super(context);
    }

    public CategoryPromotionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v.canScrollHorizontally(-dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
