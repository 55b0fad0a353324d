/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a load-more footer.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Answers whether the footer shows the no-more-data state now. */
    boolean setNoMoreData(boolean noMoreData);
}
