/*
 * Binding for a layout whose FrameLayout root holds a RecyclerView looked up by id; it binds no
 * variables. The constructor resolves the views and marks bit 0x1. executeBindings only clears the
 * flags, so hasPendingBindings turns false after the first pass.
 */
package com.zaltavan.guide.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.ViewIds;

public class FrameRecyclerBinding extends RecyclerBinding {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts includes = null;
        @Nullable
        private static final SparseIntArray viewsWithIds;
        static {
            // The RecyclerView is found by its id into slot 1; slot 0 is the root frame layout,
            // found by its tag.
            viewsWithIds = new SparseIntArray();
            viewsWithIds.put(ViewIds.listRecyclerView, 1);
        }
        // views
        @NonNull
        private final android.widget.FrameLayout frameLayout;

        public FrameRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // Two slots are mapped, matching the indices cast in the private constructor.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
        }
        private FrameRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    , (RecyclerView) bindings[1]
            );
            this.frameLayout = (android.widget.FrameLayout) bindings[0];
            this.frameLayout.setTag(null);
            this.setRootTag(root);
            markDirty();
        }

        public void markDirty() {
            synchronized(this) {
                // Assigns rather than ORs, so the flags hold exactly 0x1 until the next
                // executeBindings.
                dirtyFlags = 0x1L;
            }
            requestRebind();
        }
        
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Reports any variable id as set while storing nothing.
            return true;
        }


        //rebind dirty flag
        private long dirtyFlags = 0xffffffffffffffffL;
        @Override
        protected void executeBindings() {
            synchronized(this) {
                this.dirtyFlags = 0;
            }
        }
    }
