/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the kernel a header is initialized with.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
