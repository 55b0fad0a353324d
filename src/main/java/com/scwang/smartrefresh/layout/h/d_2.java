package com.scwang.smartrefresh.layout.h;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.e.i_2;

/**
 * 刷新监听器
 */

public interface d_2 {
    /**
     * Called with the layout being refreshed; the argument is declared non-null.
     */
    void onRefresh(@NonNull i_2 layout);
}
