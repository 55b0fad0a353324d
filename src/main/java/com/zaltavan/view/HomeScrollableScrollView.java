package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view of the home page that hosts an inner list: the list asks it whether it has reached
 * its bottom before handing a drag over to it.
 */
public class HomeScrollableScrollView extends ScrollView {

    public HomeScrollableScrollView(Context context) {
        super(context);
    }

    public HomeScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when the content can't scroll further down. */
    public boolean isAtBottom() {
        return !canScrollVertically(1);
    }
}
