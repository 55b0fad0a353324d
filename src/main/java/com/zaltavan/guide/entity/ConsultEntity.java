/*
 * A consultation entry with a title, a subtitle and an id, used as a list row whose type is the
 * value in itemType.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ConsultEntity implements MultiItemEntity, Serializable {

    @Expose
    public String subTitle;
    @Expose
    public String title;
    /**
     * Gson reads the id from either "xnId" or "xnld".
     */
    @Expose
    @SerializedName(value = "xnId", alternate = "xnld")
    public String xnId;

    /**
     * Not exposed; it is 0 unless assigned, and getItemType returns it as is.
     */
    public int itemType;


    @Override
    public int getItemType() {
        return itemType;
    }
}
