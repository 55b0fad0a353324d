/*
 * Binds the category list screen and forwards image clicks to the category handler. The
 * constructor maps five views and creates a PositionClickListener around this binding. It then
 * marks bit 0x4, so the first executeBindings installs that listener on the image. Setting
 * category stores the handler and sets bit 0x1, which executeBindings does not act on. onItemClick
 * reads the handler at click time, so a later handler change takes effect without re-attaching the
 * listener.
 */
package com.zaltavan.guide.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.BindingVariables;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.category.SearchClickHandler;
import com.zaltavan.guide.listener.PositionClickListener;

public class CategoryListBindingImpl extends CategoryListBinding implements PositionClickListener.ItemClickCallback {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts includes = null;
        @Nullable
        private static final SparseIntArray viewsWithIds;
        static {
            // Slot numbers for the views found by id. Slots 0 and 1, the root layout and the
            // image, are found by their binding tags instead.
            viewsWithIds = new SparseIntArray();
            viewsWithIds.put(ViewIds.container, 2);
            viewsWithIds.put(ViewIds.recyclerView, 3);
            viewsWithIds.put(ViewIds.itemRecyclerView, 4);
        }
        // views
        @NonNull
        private final android.widget.LinearLayout rootLayout;
        @NonNull
        private final android.widget.ImageView imageView;
        // listeners
        @Nullable
        private final android.view.View.OnClickListener clickListener;

        public CategoryListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // Five slots: 0 root layout, 1 image, 2 container, 3 recyclerView, 4 itemRecyclerView,
            // matching the casts below.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
        }
        private CategoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    , (RecyclerView) bindings[3]
                    , (android.widget.LinearLayout) bindings[2]
                    , (RecyclerView) bindings[4]
            );
            this.rootLayout = (android.widget.LinearLayout) bindings[0];
            this.rootLayout.setTag(null);
            this.imageView = (android.widget.ImageView) bindings[1];
            this.imageView.setTag(null);
            this.setRootTag(root);
            // listeners
            this.clickListener = new PositionClickListener(this,1);
            markClickDirty();
        }

        public void markClickDirty() {
            synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x4, the only bit
                // that executeBindings acts on.
                dirtyFlags = 0x4L;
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
            boolean variableSet = true;
            // Two ids are accepted; any other id returns false so the caller knows it was not
            // applied.
            if (BindingVariables.category == variableId) {
                setCategory((SearchClickHandler) variable);
            }
            else if (BindingVariables.categoryBean == variableId) {
                setCategoryBean((com.zaltavan.guide.category.model.CategoryBean) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

        /**
         * Accepts the categoryBean variable without storing it or marking anything dirty.
         */
        public void setCategoryBean(@Nullable com.zaltavan.guide.category.model.CategoryBean CategoryBean) {
        }
        @Override
        public void setCategory(@Nullable SearchClickHandler category) {
            this.category = category;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BindingVariables.category);
            super.requestRebind();
        }
        //rebind dirty flag
        private long dirtyFlags = 0xffffffffffffffffL;
        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            // The listener is attached only on a pass that carries bit 0x4, which is set by
            // markClickDirty from the constructor.
            if ((dirtyFlags & 0x4L) != 0) {
                this.imageView.setOnClickListener(this.clickListener);
            }
        }
        // callback impls
        @Override
        public final void onItemClick(int position, View callbackArg_0) {

            SearchClickHandler category = this.category;

            // is category != null
            boolean categoryJavaLangObjectNull = false;
            categoryJavaLangObjectNull = (category) != (null);
            // With no handler set, the click is ignored.
            if (categoryJavaLangObjectNull) {
                category.onSearchClick(callbackArg_0);
            }

        }
    }
