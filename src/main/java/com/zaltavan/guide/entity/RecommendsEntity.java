/*
 * Groups recommended products under a recommendation phrase and count, as one multi-type list row
 * with item type 11. @Keep preserves the Gson-mapped members through code shrinking.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.List;

@Keep
public class RecommendsEntity implements MultiItemEntity {
    @Expose public String recommendWords;
    @Expose public List<ProductEntity.Product> items;
    @Expose public int recommendCount;

    public RecommendsEntity(){

    }

    @Override
    public int getItemType() {
        return 11;
    }
}
