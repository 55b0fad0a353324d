/*
 * Uses a RecyclerView as the pullable content, judging the top edge by the first child's position
 * and the bottom edge by whether the view can still scroll down. The default refresh listener
 * cancels the refresh at once, so a pull snaps back until a caller installs its own listener.
 */
package com.zaltavan.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.R;

/**
 * 基于RecyclerView的下拉刷新控件
 */
public class PullToRefreshScrollView extends PullToRefreshBase<RecyclerView> {

    private final OnRefreshListener defaultRefreshListener = new PullToRefreshBase.OnRefreshListener() {

	    @Override
	    public void onRefresh() {
		    cancelRefresh();
	    }

    };

    public PullToRefreshScrollView(Context context, AttributeSet attributeSet) {
	    super(context, attributeSet);

	    // Installed after super returns, because this class's fields are initialized only after
	    // the base constructor has built the view.
	    this.setOnRefreshListener(defaultRefreshListener);
    }

	@Override
	protected boolean isReadyForPullDown() { //判断是否已滑动到顶部
		ViewGroup gridView = this.refreshableView;
		if (gridView.getChildAt(0) == null) {
			return true;
		}

		final RecyclerView.LayoutManager root2 = this.refreshableView.getLayoutManager();
		if (root2 instanceof LinearLayoutManager) {
			// With a LinearLayoutManager, the top counts only when item 0 is the first visible
			// item and its top is at 0; other managers check only the first child's top.
			return ((LinearLayoutManager)root2).findFirstVisibleItemPosition() == 0 && this.refreshableView.getChildAt(0).getTop() == 0;
		}
		else {
			return this.refreshableView.getChildAt(0).getTop() == 0;
		}
    }

	@Override
	protected boolean isReadyForPullUp() { //判断是否已滑动到底部
		final RecyclerView gridView = this.getRefreshableView();
		// An empty list counts as being at the bottom.
		if (gridView.getChildAt(0) == null) {
			return true;
		}
		// Ready when the list cannot scroll any further down.
		return !gridView.canScrollVertically(1);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attributeSet) {
	    RecyclerView scrollView;
	    scrollView = new RecyclerView(context, attributeSet);
	    scrollView.setId(R.id.scrollview);
	    return scrollView;
    }
}
