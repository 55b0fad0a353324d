package com.zaltavan.api.vo;

/**
 * One cart line as the add-to-cart call sends it in its itemList JSON: item id, item type (the
 * goods label) and count.
 */
public class ProductJsonVO {
    private String itemid;
    private int itemtype;
    private int itemcount;

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public void setItemcount(int itemcount) {
        this.itemcount = itemcount;
    }
}
