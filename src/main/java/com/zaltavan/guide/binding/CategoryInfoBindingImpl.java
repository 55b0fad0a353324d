/*
 * Binds one category entry. Setting categoryInfo marks the binding dirty and schedules a rebind.
 * executeBindings then copies the item's name into the TextView and picks background and text
 * colours from its selected flag. A long bit set, guarded by the instance lock, records what
 * changed: 0x1 for categoryInfo and 0x2 for a full refresh. Each rebind takes and clears these
 * bits. With a null categoryInfo the name passed on is null and the unselected colours apply.
 */
package com.zaltavan.guide.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zaltavan.guide.BindingVariables;
import com.zaltavan.guide.ColorRes;
import com.zaltavan.guide.category.model.CategoryBean;

public class CategoryInfoBindingImpl extends CategoryInfoBinding {

        @Nullable
        private static final ViewDataBinding.IncludedLayouts includes = null;
        @Nullable
        private static final SparseIntArray viewsWithIds;
        static {
            viewsWithIds = null;
        }
        // views
        @NonNull
        private final android.widget.FrameLayout frameLayout;

        public CategoryInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
            // mapBindings collects the two tagged views, the frame layout at index 0 and the
            // TextView at index 1. No view is looked up by id, because viewsWithIds is null.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
        }
        private CategoryInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
                    , (TextView) bindings[1]
            );
            this.frameLayout = (android.widget.FrameLayout) bindings[0];
            this.frameLayout.setTag(null);
            this.textView.setTag(null);
            this.setRootTag(root);
            // Queues the first rebind, so the views get filled even if categoryInfo is never set.
            markDirty();
        }

        public void markDirty() {
            synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by the full-refresh
                // bit 0x2. executeBindings treats that bit like a categoryInfo change.
                dirtyFlags = 0x2L;
            }
            requestRebind();
        }
        
        @Override
        public void invalidateAll() {
            markDirty();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No observable fields are tracked (the local field count is 0), so a field change
            // never triggers a rebind.
            return false;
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
            // Only the categoryInfo id is accepted; any other id returns false so the caller knows
            // it was not applied.
            if (BindingVariables.categoryInfo == variableId) {
                setCategoryInfo((CategoryBean.CategoryInfo) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
        }

        public void setCategoryInfo(@Nullable CategoryBean.CategoryInfo categoryInfo) {
            this.categoryInfo = categoryInfo;
            synchronized(this) {
                // Bit 0x1 records a categoryInfo change. It is ORed in so that a pending full
                // refresh is kept.
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BindingVariables.categoryInfo);
            super.requestRebind();
        }
        //rebind dirty flag
        private long dirtyFlags = 0xffffffffffffffffL;
        @Override
        protected void executeBindings() {
            long dirtyFlags = 0;
            synchronized(this) {
                // Taking and clearing the flags together under the lock means a setter called
                // while bindings run sets fresh bits for the next pass instead of being lost.
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            CategoryBean.CategoryInfo categoryInfo = this.categoryInfo;

            int dynamicColor = 0;
            String name = null;
            boolean categoryInfoSelected = false;
            int framelayoutColorAccent = 0;
            int textviewTextColor = 0;
            int categoryInfoSelectedItemSelectedItemUnselected = 0;

            // Either bit in 0x3, a new categoryInfo or a full refresh, recomputes every derived
            // value.
            if ((dirtyFlags & 0x3L) != 0) {

                if (categoryInfo != null) {
                    // read categoryInfo.selected
                    categoryInfoSelected = categoryInfo.isSelected();
                    // read categoryInfo.name
                    name = categoryInfo.getName();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(categoryInfoSelected) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x10L;
                    }
                }
                // read categoryInfo.selected ? selected background : unselected background
                categoryInfoSelectedItemSelectedItemUnselected = ((categoryInfoSelected) ? (ColorRes.selectedBackground) : (ColorRes.unselectedBackground));
                // read categoryInfo.selected ? selected text color : unselected text color
                dynamicColor = ((categoryInfoSelected) ? (ColorRes.selectedText) : (ColorRes.unselectedText));

                // Colour resource ids are resolved against each view's own context. For example,
                // selected true gives selectedBackground for the frame and selectedText for the
                // label; false gives the unselected pair.
                framelayoutColorAccent = ViewDataBinding.getColorFromResource(frameLayout, categoryInfoSelectedItemSelectedItemUnselected);
                textviewTextColor = ViewDataBinding.getColorFromResource(textView, dynamicColor);
            }
            if ((dirtyFlags & 0x3L) != 0) {

                // The colour int is wrapped in a drawable because setBackground takes a Drawable.
                ViewBindingAdapter.setBackground(this.frameLayout, Converters.convertColorToDrawable(framelayoutColorAccent));
                TextViewBindingAdapter.setText(this.textView, name);
                this.textView.setTextColor(textviewTextColor);
            }
        }
    }
