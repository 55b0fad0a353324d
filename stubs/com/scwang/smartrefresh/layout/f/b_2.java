/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served): the minified name of the
 * refresh states that some of the app's files use.
 */
package com.scwang.smartrefresh.layout.f;

public enum b_2 {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh, ReleaseToLoad,
    Refreshing, Loading, RefreshFinish, LoadFinish
}
