/*
 * ScrollView that passes each new vertical scroll offset to an optional listener.
 */
package com.zaltavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
    public OnScrollListener scrollListener;

    public MyScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Only the new top offset t is reported; the horizontal and old offsets are dropped, and
     * nothing is reported while no listener is set.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)         {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener        {

        public void onScroll(int scrollY);
    }
}
