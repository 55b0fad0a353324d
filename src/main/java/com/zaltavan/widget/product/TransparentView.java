package com.zaltavan.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltavan.pullrefresh.PullToRefreshScrollView;

/**
 * A see-through spacer over the home feed that takes the height the pull-to-refresh header has
 * been pulled down.
 */
public class TransparentView extends View {

    private PullToRefreshScrollView scrollView;

    public TransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(PullToRefreshScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pulled = scrollView == null ? 0 : Math.max(0, -scrollView.getScrollY());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                Math.max(pulled, getLayoutParams() == null ? 0 : Math.max(0, getLayoutParams().height)));
    }
}
