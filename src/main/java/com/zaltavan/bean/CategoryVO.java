/*
 * Describes one category node that Gson reads along with its child categories, so a list of these
 * forms a tree. Besides the server fields it keeps local flags that are set in code. equals treats
 * two nodes as equal when their hashCode values match, and hashCode mixes server fields, the
 * children list and those local flags.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class CategoryVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Shared label texts: 返回 means back and 查看全部 means view all.
     */
    public static String BAKCUP = "返回";
    public static String ALLCATEGORY_NAME = "查看全部";

    @Expose
    public String content;
    @Expose
    public int id;
    @Expose
    public String name;
    @Expose
    public int parentId;
    @Expose
    public String parentName;
    @Expose
    public int type;
    @Expose
    public int fatherId;
    @Expose
    public String icon;
    @Expose
    public String imageUrl;
    @Expose
    public int triggerType;
    @Expose
    public int gotoType;
    @Expose
    public String subtitle;

    /**
     * Gson maps the thridCategory key into this list and reads each nested CategoryVO the same
     * way.
     */
    @SerializedName("thridCategory")
    //下级分类
    @Expose
    public ArrayList<CategoryVO> childers;

    /**
     * These local flags and count are all passed to hashCode, so changing any of them changes how
     * the node compares under equals.
     */
    public boolean isLeaf = true;
    public int count;
    public boolean isall = false;
    public boolean canBack = false;

    public boolean isQuery = false;

    public CategoryVO() {

    }

    /**
     * Builds a node with only an id and a name, leaving every other field at its default.
     */
    public CategoryVO(int id, String string) {
        this.id = id;
        this.name = string;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof CategoryVO) {
            CategoryVO c = (CategoryVO) obj;
            if (hashCode() == c.hashCode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(id, name, imageUrl, parentId, parentName, type, childers, isLeaf,
                count, isall, canBack, isQuery);
    }
}
