/*
 * Concrete binding that resolves the tab and container views from the inflated root and tracks
 * nothing but a dirty flag. The constructor finds the views through mapBindings, marks the binding
 * dirty and requests a rebind. executeBindings then only clears the flag, since no bound values
 * exist.
 */
package com.zaltavan.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavan.R;
import com.zaltavan.library.widget.CommonBottomTab;
import com.zaltavan.ui.viewmodel.UiPlaceholder;

public class TabLayoutBindingImpl extends TabLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array: tab to 1 and container to 2, with slot 0
     * holding the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab, 1);
        sViewsWithIds.put(R.id.container, 2);
    }

    @NonNull
    private final ConstraintLayout root;

    public TabLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are needed: the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TabLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (CommonBottomTab) bindings[1]
            );
        this.root = (ConstraintLayout) bindings[0];
        // Clearing the tag and calling setRootTag let the data-binding library find this binding
        // again from its root view.
        this.root.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized (this) {
            // A nonzero value makes hasPendingBindings return true until executeBindings resets it
            // to 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, and setViewModel keeps nothing, so the value has no
        // effect on the views. Other ids return false to report that the variable was not set.
        if (2 == variableId) {
            setViewModel((UiPlaceholder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable UiPlaceholder ViewModel) {
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
