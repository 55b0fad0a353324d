/*
 * Holds one order row for an order list: ids, time, status codes with their display names,
 * amounts, a detail link and one goods entry. All fields are strings that start empty, so unset
 * values read as "" rather than null.
 */
package com.zaltavan.module.shop.data;

public class OrderListInfo {
    public String order_id = "";             //订单ID
    public String order_sn = "";             //订单号
    public String order_time = "";           //下单时间
    public String order_status = "";         //订单状态
    public String pay_status = "";           //支付状态
    public String shipping_status = "";      //配送状态
    public String total_order_status = "";   //总订单状态
    public String total_fee = "";            //应付款金额
    public String order_amount = "";         //商品总金额(格式化)
    public String money_paid = "";           //已付款金额（格式化）
    public String order_status_name = "";    //订单状态(汉字)
    public String pay_status_name = "";      //支付状态(汉字)
    public String shipping_status_name = ""; //配送状态(汉字)
    public String order_url = "";            //订单详情地址
    /**
     * Starts as a fresh empty entry rather than null.
     */
    public Order_goods order_goods = new Order_goods();
    
    /**
     * An inner, non-static class: each instance needs an enclosing OrderListInfo, is created as
     * outer.new Order_goods(), and keeps a reference to that outer object.
     */
    public class Order_goods{
        public String goods_name = "";       //商品名称
        public String goods_number = "";     //商品数量
        public String goods_price = "";      //此产品单价
        public String goods_id = "";         //商品id
        public String extension_code = "";   //产品的促销（换购，买赠，团购等）,为空是正规商品
        public String goods_thumb = "";      //商品缩略图
        public String parent_id = "";        //如果是配件则为1
        public String is_gift = "";          //是否为赠品
        public String gift_parent_id = "";   //赠品和本品的关系
        public String storage = "";          //商品库存
        public String goods_attr = "";       //商品属性
        public String brand_id = "";         //品牌ID
        public String brand_name = "";       //品牌名
        public String can_comment = "";      //true则为商品可以点评
        public String comment = "";          //商品评论次数
        public String formated_subtotal = "";      //商品总价格
        public String formated_goods_price = "";   //单品单价
    }
}
