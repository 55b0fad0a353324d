package com.zaltavan.guide.entity;

import com.chad.library.adapter.base.d.c_2;

/**
 * Symptom list item; adapter item type 8.
 */
public class SymptomEntity implements c_2{
    public String symptomKey;

    @Override
    public int getItemType() {
        return 8;
    }
}
