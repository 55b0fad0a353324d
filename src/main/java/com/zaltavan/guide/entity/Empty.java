/*
 * A list row with no fields and the fixed item type 2, the same value that
 * category.model.CategoryEntity returns.
 */
package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Empty implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 2;
    }
}
