/*
 * Holds one product line of an order or package as Gson fills it: ids, description, thumbnail,
 * price, count, flags and several money amounts.
 */
package com.zaltavan.api.vo.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 订单详情商品列表字段
 */

public class OrderItemProductInfoBean implements Serializable {

    // 商品ID
    @Expose
    public String productID;
    // 商品名称
    @Expose
    public String productDescription;
    // 商品图片地址
    @Expose
    public String productThumbUrl;
    // 商品原价
    @Expose
    public double productPrice;
    // 是否已经评价过该购买商品
    @Expose
    public int isComment;
    // 购买数量
    @Expose
    public int productCount;
    // 商品零售id
    @Expose
    public String itemId;
    @Expose
    public String orderDetailId;
    // CMS系统定义的二级分类ID
	@Expose
    public String secondCatalogId;

    @Expose
    public boolean gift;

    @Expose
    public boolean serialProduct;

	@Expose
	public int addCartSaleType;

	/**
	 * Primitive fields here read 0 or false when their key is missing, the same as a sent 0 or
	 * false.
	 */
	@Expose
	public int stock;
    @Expose
    public String specialGoodsMark;
    @Expose
    public String drugClassification;
    @Expose
    public boolean canProductBuyAgain;
    /**
     * 是否是保税区商品
     */
    @Expose
    public int isCrossBorder;
    /**
     * The amounts are doubles, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @Expose
    public double useBalance;
    @Expose
    public double useRebateBalance;
    @Expose
    public double promotionAmount;
    @Expose
    public double outGoodsVoucherMoney;
    @Expose
    public double incentivePay; //抵扣金额
    @Expose
    public double theFei; //特肥优惠后的实际价格
}
