package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Tip row naming the keyword the results were found for: type 1 when nothing matched, type 2 when
 * few did.
 */
@Keep
public class TipEntityEx implements MultiItemEntity {

    private String title;
    private int type;

    public TipEntityEx(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return 20;
    }
}
