/*
 * A filter attribute or attribute value, nested through attrValues, serializable and shown as a
 * list row of item type 1. Three negative constants tag custom categories, and two fields without
 * @Expose carry request parameters.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class Attr implements Serializable,MultiItemEntity {
    /**
     * 自营分类唯一标识
     */
    public static final int CUSTOM_SELF_ID = -20000;
    /**
     * 海外购分类唯一标识
     */
    public static final int CUSTOM_OVERSEA_ID = -30000;
    /**
     * 免邮专区分类唯一标识
     */
    public static final int CUSTOM_FREE_ID = -40000;
    /**
     * Gson fills name from "name", "attrName" or "displayName", and id from "id" or "typeId", so
     * several response shapes map onto this one class.
     */
    @Expose
    @SerializedName(alternate = {"attrName", "displayName"}, value = "name")
    public String name;
    @Expose
    @SerializedName(alternate = "typeId", value = "id")
    public long id;
    @Expose
    public int parentId;
    @Expose
    public int attrFilter;
    @Expose
    public int priority;
    @Expose
    public List<Attr> attrValues;
    @Expose
    public String attrValue;


    public String paramKey;
    public Object paramValue;
    @Expose
    public boolean hasSelect;

    public Attr(String name, long id) {
        this.name = name;
        this.id = id;
    }

    /**
     * id keeps its default 0 with this constructor.
     */
    public Attr(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
