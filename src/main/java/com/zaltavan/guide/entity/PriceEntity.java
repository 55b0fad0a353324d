/*
 * Holds a start price and an end price as strings, for a multi-type list row with item type 2.
 */
package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class PriceEntity implements Serializable, MultiItemEntity {

    public String startPrice;
    public String endPrice;

    @Override
    public int getItemType() {
        return 2;
    }
}
