/*
 * Resolves data-binding classes by layout id. The only layout registered here is
 * activity_binding_main, under code 1, and it produces a TabLayoutBindingImpl once the root view's
 * tag matches. Layouts that are not registered read back 0 from the SparseIntArray and give null.
 * collectDependencies passes three other modules' mappers, which resolve their own layouts.
 */
package com.zaltavan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavan.binding.TabLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIds;

    static {
        (layoutIds = new SparseIntArray(1)).put(R.layout.activity_binding_main, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
        final int identifier = DataBinderMapperImpl.layoutIds.get(layoutId);
        // The root view's tag must be exactly "layout/activity_binding_main_0"; a missing tag or
        // any other tag throws.
        if (identifier > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (identifier == 1) {
                if (!"layout/activity_binding_main_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_binding_main is invalid. Received: " + tag);
                }
                return new TabLayoutBindingImpl(component, view);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] array, final int n) {
        // For multi-root layouts, only the first view's tag is checked; this method returns null
        // in every case.
        if (array != null && array.length != 0 && DataBinderMapperImpl.layoutIds.get(n) > 0 && array[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> list = new ArrayList<>(3);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        list.add(new com.zaltavan.guide.DataBinderMapperImpl());
        list.add(new com.zaltavan.library.DataBinderMapperImpl());
        return list;
    }
}
