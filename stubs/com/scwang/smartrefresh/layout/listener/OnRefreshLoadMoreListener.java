/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the listener of refresh and
 * load-more requests.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
