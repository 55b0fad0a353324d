/*
 * Groups the product items of one category tag under that tag's id and name, as a Gson-mapped,
 * serializable holder. tagId reads as 0 when absent.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;
import com.zaltavan.api.vo.ItemContentVO;

import java.io.Serializable;
import java.util.List;

public class NameToProductsTemplate implements Serializable {
    /**
     * 专区合集品类标签商品
     */
    @Expose
    private List<ItemContentVO> itemsToTemplate;
    /**
     * 品类标签
     */
    @Expose
    private int tagId;
    /**
     * 品类标签名字
     */
    @Expose
    private String tagName;

    /**
     * Returns the stored list itself, or null when none was set or parsed.
     */
    public List<ItemContentVO> getItemsToTemplate() {
        return itemsToTemplate;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setItemsToTemplate(List<ItemContentVO> itemsToTemplate) {
        this.itemsToTemplate = itemsToTemplate;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }


}
