/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the minified name of
 * api.RefreshKernel that some of the app's files use.
 */
package com.scwang.smartrefresh.layout.e;

public interface h_2 extends com.scwang.smartrefresh.layout.api.RefreshKernel {
    /** getRefreshLayout */
    i_2 e();
}
