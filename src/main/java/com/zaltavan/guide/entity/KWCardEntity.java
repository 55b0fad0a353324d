/*
 * Gson-mapped card shown as item type 5 in a multi-type list; @Keep stops code shrinking from
 * removing or renaming it.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Keep
public class KWCardEntity implements
        MultiItemEntity,Serializable {

    @Expose
    public String description;  // 描述
    @Expose
    public String mapsWord;
    @Expose
    public String title;        // 标题

    /**
     *描述: 任一内容为空即视为空
     */
    public boolean isEmpty() {
        // StringUtils.isEmpty is true for null or "", but a whitespace-only value still counts as
        // filled.
        return StringUtils.isEmpty(description) || StringUtils.isEmpty(mapsWord) || StringUtils.isEmpty(title);
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
