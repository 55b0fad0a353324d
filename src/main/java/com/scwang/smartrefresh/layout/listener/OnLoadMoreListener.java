package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 加载更多监听器
 */

public interface OnLoadMoreListener {
    /**
     * Called with the layout that needs more items; the argument is declared non-null.
     */
    void onLoadMore(@NonNull RefreshLayout layout);
}
