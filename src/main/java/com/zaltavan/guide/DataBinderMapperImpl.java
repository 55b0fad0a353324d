/*
 * Maps layout ids to data-binding classes for this module. A static SparseIntArray turns the three
 * known layout ids into local indices 1 to 3. getDataBinder checks the root view's tag against the
 * expected layout tag before building the matching binding. collectDependencies returns the base
 * adapters mapper and the library module's mapper, so their bindings can be looked up as well.
 */
package com.zaltavan.guide;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavan.guide.binding.CategoryInfoBindingImpl;
import com.zaltavan.guide.binding.CategoryListBindingImpl;
import com.zaltavan.guide.binding.FrameRecyclerBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The capacity of 3 matches the three entries added in the static block.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(LayoutIds.fragment_product_list_qa, 1);
        layoutIds.put(LayoutIds.guide_fragment_category, 2);
        layoutIds.put(LayoutIds.item_first_category, 3);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.zaltavan.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // SparseIntArray.get returns 0 for an unknown key, so layouts missing from the table fall
        // through to null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                // Example: a view inflated from fragment_product_list_qa carries the tag
                // "layout/fragment_product_list_qa_0" and yields a FrameRecyclerBinding; any other
                // tag throws IllegalArgumentException.
                case 1: {
                    if ("layout/fragment_product_list_qa_0".equals(tag)) {
                        return new FrameRecyclerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_product_list_qa is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/guide_fragment_category_0".equals(tag)) {
                        return new CategoryListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for guide_fragment_category is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/item_first_category_0".equals(tag)) {
                        return new CategoryInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_first_category is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null. For a known layout only views[0] is checked, and it
        // throws when that view has no tag; every path then returns null without building a
        // binding.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
