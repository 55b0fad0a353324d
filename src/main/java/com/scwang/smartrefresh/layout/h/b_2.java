package com.scwang.smartrefresh.layout.h;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.e.i_2;

/**
 * 加载更多监听器
 */

public interface b_2 {
    /**
     * Called with the layout that needs more items; the argument is declared non-null.
     */
    void onLoadMore(@NonNull i_2 layout);
}
