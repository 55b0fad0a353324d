/*
 * Abstract base of the binding for the category list screen. It exposes the container layout and
 * two RecyclerViews, and holds the SearchClickHandler variable named category that the generated
 * subclass uses for clicks.
 */
package com.zaltavan.guide.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.guide.category.SearchClickHandler;

public abstract class CategoryListBinding extends ViewDataBinding {

        // views
        @NonNull
        public final RecyclerView recyclerView;
        @NonNull
        public final android.widget.LinearLayout container;
        @NonNull
        public final RecyclerView itemRecyclerView;
        // variables
        @Bindable
        protected SearchClickHandler category;

        /**
         * The views arrive already resolved; the subclass casts them from its bindings array in
         * the order it mapped them.
         */
        protected CategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView
            , android.widget.LinearLayout container
            , RecyclerView itemRecyclerView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
            this.recyclerView = recyclerView;
            this.container = container;
            this.itemRecyclerView = itemRecyclerView;
        }

        /**
         * Implemented by the subclass, which also marks the binding dirty.
         */
        public abstract void setCategory(@Nullable SearchClickHandler category) ;
    }
