package com.zaltavan.guide.category.model;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * List row of item type 1 naming a second-level category above its subcategory rows.
 */
@Keep
public class TitleEntity implements MultiItemEntity {

    private String name;

    public TitleEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
