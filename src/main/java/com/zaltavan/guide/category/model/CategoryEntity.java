/*
 * Holds one third-level subcategory as a list row of item type 2, together with two positions that
 * CategoryViewModel.loadSubCategories assigns while it flattens the groups.
 */
package com.zaltavan.guide.category.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class CategoryEntity implements MultiItemEntity {

    private SecCategoryBean.Category.SubCategory subCategory;

    /**
     * Index of the parent group among all groups; every entry of one group shares it.
     */
    private int selectPosition;
    /**
     * Zero-based index within its own group, restarting at 0 for each group.
     */
    private int itemPosition;

    public CategoryEntity(SecCategoryBean.Category.SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public SecCategoryBean.Category.SubCategory getSubCategory() {
        return subCategory;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setSubCategory(SecCategoryBean.Category.SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
