/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the refresh layout as headers and
 * footers see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableNestedScroll(boolean enabled);
}
