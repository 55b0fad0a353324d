/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a vertical layout holding its
 * content between a refresh header and a load-more footer. A refresh (autoRefresh, or a pull in the
 * real library) moves the header to Refreshing and asks the listener to refresh; finishing it
 * returns the header to None. Load more works the same way with the footer while it is enabled.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshLoadMoreListener listener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableScrollContentWhenLoaded = true;
    private float dragRate = 0.5f;
    private float footerMaxDragRate = 2f;
    private float headerMaxDragHeight = 100f;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.getView().setVisibility(GONE); // above the top, as in the real layout, until a refresh pulls it in
        header.onInitialized(new RefreshKernel() {
            @Override
            public RefreshLayout getRefreshLayout() {
                return SmartRefreshLayout.this;
            }
        }, 0, (int) headerMaxDragHeight);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.getView().setVisibility(GONE); // below the bottom, as in the real layout, until a pull up loads more
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    /** Taken as a height in dp here. */
    public SmartRefreshLayout setHeaderMaxDragRate(float height) {
        headerMaxDragHeight = height;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.getView().setVisibility(enabled && state == RefreshState.Loading ? VISIBLE : GONE);
        }
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    public RefreshState getState() {
        return state;
    }

    /** Starts a refresh as a pull would: the header shows Refreshing and the listener refreshes. */
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        moveTo(RefreshState.Refreshing);
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as a pull up would, when load more is enabled. */
    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore) {
            return false;
        }
        moveTo(RefreshState.Loading);
        if (listener != null) {
            listener.onLoadMore(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (header != null) {
            header.onFinish(this, true);
        }
        moveTo(RefreshState.None);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (footer != null) {
            footer.onFinish(this, true);
        }
        moveTo(RefreshState.None);
        return this;
    }

    private void moveTo(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
            header.getView().setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
            footer.getView().setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        }
    }
}
