/*
 * Abstract base of the binding for a category entry layout: it holds the single TextView and the
 * bindable categoryInfo variable that the generated subclass reads when it rebinds.
 */
package com.zaltavan.guide.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zaltavan.guide.category.model.CategoryBean;

public abstract class CategoryInfoBinding extends ViewDataBinding {

        // views
        @NonNull
        public final TextView textView;
        // variables
        @Bindable
        protected CategoryBean.CategoryInfo categoryInfo;

        /**
         * Receives the TextView already looked up by the subclass from its bindings array.
         */
        protected CategoryInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
            this.textView = textView;
        }
    }
