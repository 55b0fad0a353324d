/*
 * Brand-list header row carrying the group key as its name. It reports type 0, which BrandAdapter
 * binds to the header layout.
 */
package com.zaltavan.guide.searchresult.fragment.brand;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class BrandItem implements MultiItemEntity, Serializable {

    public String name;

    public BrandItem(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
