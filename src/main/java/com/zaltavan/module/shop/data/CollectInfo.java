/*
 * Holds one collected goods entry as plain string fields, each defaulting to an empty string
 * rather than null.
 */
package com.zaltavan.module.shop.data;

public class CollectInfo {
    public String rec_id = "";
    public String is_attention = "";
    public String goods_id = "";
    public String goods_name = "";
    public String market_price = "";
    public String shop_price = "";
    public String promote_price = "";
    public String goods_thumb = "";
    public String add_time = "";
}
