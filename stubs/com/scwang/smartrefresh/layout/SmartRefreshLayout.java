/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a vertical layout holding its
 * content between a refresh header and a load-more footer. A refresh (autoRefresh, or a pull in the
 * real library) moves the header to Refreshing and asks the listener to refresh; finishing it
 * returns the header to None. Load more works the same way with the footer while it is enabled.
 * The setters keep the minified names the app's files call.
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
import com.scwang.smartrefresh.layout.e.i_2;
import com.scwang.smartrefresh.layout.h.e_2;

public class SmartRefreshLayout extends LinearLayout implements i_2 {

    private RefreshHeader header;
    private RefreshFooter footer;
    private e_2 listener;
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

    /** setRefreshHeader */
    public SmartRefreshLayout P(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        addView(header.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.onInitialized(new RefreshKernel() {
            @Override
            public RefreshLayout getRefreshLayout() {
                return SmartRefreshLayout.this;
            }
        }, 0, (int) headerMaxDragHeight);
        return this;
    }

    /** setRefreshFooter */
    public SmartRefreshLayout N(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer.getView());
        }
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /** setOnRefreshLoadMoreListener */
    public SmartRefreshLayout M(e_2 listener) {
        this.listener = listener;
        return this;
    }

    /** setDragRate */
    public SmartRefreshLayout K(float rate) {
        dragRate = rate;
        return this;
    }

    /** setFooterMaxDragRate */
    public SmartRefreshLayout I(float rate) {
        footerMaxDragRate = rate;
        return this;
    }

    /** setHeaderMaxDragRate, as a height in dp here */
    public SmartRefreshLayout J(float height) {
        headerMaxDragHeight = height;
        return this;
    }

    /** setEnableAutoLoadMore */
    public SmartRefreshLayout G(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** setEnableScrollContentWhenLoaded */
    public SmartRefreshLayout H(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    /** setEnableNestedScroll */
    @Override
    public SmartRefreshLayout a(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** setEnableLoadMore */
    public SmartRefreshLayout F(boolean enabled) {
        enableLoadMore = enabled;
        if (footer != null) {
            footer.getView().setVisibility(enabled ? VISIBLE : GONE);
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

    /** finishRefresh */
    public SmartRefreshLayout u() {
        if (header != null) {
            header.onFinish(this, true);
        }
        moveTo(RefreshState.None);
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout p() {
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
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }
}
