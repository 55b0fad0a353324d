/*
 * Renders first-level categories through data binding. getItemView inflates each row with
 * DataBindingUtil and stores the binding in the root view's tag under ViewIds.binding_tag.
 * CategoryViewHolder reads the binding back, and convert sets the categoryInfo variable and
 * applies it at once.
 */
package com.zaltavan.guide.category;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltavan.guide.BindingVariables;
import com.zaltavan.guide.LayoutIds;
import com.zaltavan.guide.ViewIds;
import com.zaltavan.guide.category.model.CategoryBean;

import java.util.ArrayList;

public class FirstCategoryAdapter extends BaseQuickAdapter<CategoryBean.CategoryInfo, FirstCategoryAdapter.CategoryViewHolder> {

    public FirstCategoryAdapter() {
        super(LayoutIds.item_first_category, new ArrayList<CategoryBean.CategoryInfo>());
    }

    @Override
    protected void convert(CategoryViewHolder helper, CategoryBean.CategoryInfo item) {
        ViewDataBinding binding = helper.getBinding();
        binding.setVariable(BindingVariables.categoryInfo, item);
        // Running pending bindings now makes a recycled row show the new item right away instead
        // of on a later frame.
        binding.executePendingBindings();
    }


    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // A layout without data binding falls back to plain inflation. No tag is set in that case,
        // so getBinding returns null.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(ViewIds.binding_tag, binding);
        return view;
    }

    @Keep
    public static class CategoryViewHolder extends BaseViewHolder {


        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        public ViewDataBinding getBinding() {
            return (ViewDataBinding) itemView.getTag(ViewIds.binding_tag);
        }
    }
}
