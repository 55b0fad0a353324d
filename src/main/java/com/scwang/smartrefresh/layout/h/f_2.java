package com.scwang.smartrefresh.layout.h;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.e.i_2;

/**
 * 状态改变监听
 */

public interface f_2 {

    /**
     * @param layout 刷新主体
     * @param oldState 旧的状态
     * @param newState 新的状态
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull i_2 layout, @NonNull com.scwang.smartrefresh.layout.f.b_2 oldState,
            @NonNull com.scwang.smartrefresh.layout.f.b_2 newState);
}
