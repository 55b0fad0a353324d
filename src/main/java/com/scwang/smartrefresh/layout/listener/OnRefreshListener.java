package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新监听器
 */

public interface OnRefreshListener {
    /**
     * Called with the layout being refreshed; the argument is declared non-null.
     */
    void onRefresh(@NonNull RefreshLayout layout);
}
