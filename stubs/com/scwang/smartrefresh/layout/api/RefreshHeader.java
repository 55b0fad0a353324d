/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): a pull-to-refresh header.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
