/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the minified name of
 * api.RefreshLayout that some of the app's files use.
 */
package com.scwang.smartrefresh.layout.e;

public interface i_2 extends com.scwang.smartrefresh.layout.api.RefreshLayout {
    /** setEnableNestedScroll */
    i_2 a(boolean enabled);
}
