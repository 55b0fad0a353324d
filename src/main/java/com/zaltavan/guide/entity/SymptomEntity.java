/*
 * Carries one symptom keyword as a multi-type list row with item type 8.
 */
package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SymptomEntity implements MultiItemEntity{
    public String symptomKey;

    @Override
    public int getItemType() {
        return 8;
    }
}
