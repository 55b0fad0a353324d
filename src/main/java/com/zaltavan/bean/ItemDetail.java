package com.zaltavan.bean;

import java.io.Serializable;

/**
 * Price, discount and weight are float here, while Goods uses double for the same values.
 */
public class ItemDetail implements Serializable {

    public static class ItemSpec implements Serializable{
        public String name;
        public String value;
    }

    public String code;

    /** 品牌名称 */
    public String brand;

    /** 商品销量 */
    public int sales;

    /** 商品库存 */
    public int stock;

    /** 折扣率 */
    public float discount;

    /** 价格 */
    public float price;

    /** 重量 */
    public float weight;

    /** 商品标题 */
    public String title;

    /** 商品说明 */
    public String description;

    /** 商品图片 */
    public String imageUrl;

    public String iconUrl;

    /** 商品规格 */
    public ItemSpec spec;

    /**
     * Defaults to false, so an item is disabled unless it is set explicitly.
     */
    public boolean enabled;

    /** 商品排序顺序 */
    public int sortOrder = 99;

}
