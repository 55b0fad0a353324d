package com.zaltavan.bean;

import java.io.Serializable;

/**
 * The shop scores (speedScore, consultScore, descScore) are float here.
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

    /** 物流速度评分 */
    public float speedScore;

    /** 服务态度评分 */
    public float consultScore;

    /** 描述相符评分 */
    public float descScore;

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
