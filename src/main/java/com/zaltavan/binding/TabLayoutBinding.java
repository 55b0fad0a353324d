/*
 * Abstract data-binding base for a layout that holds a FrameLayout container and a
 * CommonBottomTab, exposing both as final fields set once by the subclass.
 */
package com.zaltavan.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.zaltavan.library.widget.CommonBottomTab;

public abstract class TabLayoutBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final CommonBottomTab tab;

    /**
     * The views arrive already resolved, so this constructor only stores them alongside the base
     * binding state.
     */
    protected TabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, CommonBottomTab tab) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tab = tab;
    }

}
