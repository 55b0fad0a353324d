/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the minified name of the
 * listener of refresh and load-more requests.
 */
package com.scwang.smartrefresh.layout.h;

import com.scwang.smartrefresh.layout.e.i_2;

public interface e_2 {
    void onRefresh(i_2 refreshLayout);

    void onLoadMore(i_2 refreshLayout);
}
