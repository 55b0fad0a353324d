/*
 * Holds one top-level order in a list as Gson fills it: ids and price strings, status codes,
 * sub-order ids, its packages and products, and boolean flags for the actions the order allows.
 * buyType starts at -1 through the implicit no-arg constructor Gson runs, so a missing key stays
 * -1, not 0.
 */
package com.zaltavan.api.vo.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表 item
 */
public class OrderItemBean implements Serializable {
    /**
     * 大订单ID
     */
    @Expose
    public String orderId;
    /**
     * 大订单实付金额
     */
    @Expose
    public String allPrice;
    /**
     * 大订单状态描述 文字 未付款
     */
    @Expose
    public String orderStateDescription;
    /**
     * 大订单状态
     */
    @Expose
    public String orderStatus;
    /**
     * 支付状态 0未支付，1已支付
     */
    @Expose
    public String payStatus;
    /** 交易标识 0普通订单，1抢购，2团购 */
    @Expose
    public String orderKind;
    @Expose
    public String venderId;
    @Expose
    public String venderXNID;
    @Expose
    public String orderDate;
    /** 剩余时间 */
    @Expose
    public long remainingTime;
    /**
     * Kept as text like allPrice, while payPrice is a double, so the two need converting before
     * any arithmetic.
     */
    @Expose
    public String remainingPrice;
    @Expose
    public double payPrice;
    /** 子订单编号数组 */
    @Expose
    public List<String> splitIds;
    /**
     * Both element types implement Serializable, so an order can go through Java serialization
     * with its packages and products.
     */
    @Expose
    public List<OrderItemPackageInfoBean> packageObjects;
    @Expose
    public List<OrderItemProductInfoBean> productObjects;
    /** 订单的商品总数 */
    @Expose
    public String totalProductCount;
    @Expose
    public int packageCount;
    /** 订单中是否包含处方品 */
    @Expose
    public boolean containPrescription;
    /** 购买方式 0:实体药店购买 1:医生处方购买 */
    @Expose
    public int buyType = -1;
    /** 是否可以为该订单提交问诊申请 */
    @Expose
    public boolean canConsultantPharmacist;
    @Expose
    public int specialPayMethod;
    /** 订单是否可以被取消 */
    @Expose
    public boolean canCancelOrder;
    /** 是否可以付款 */
    @Expose
    public boolean canGoPay;
    /** 是否可以确认收货 */
    @Expose
    public boolean canConfirmReceipt;
    /** 是否可以买家评价 */
    @Expose
    public boolean canCommentOrder;
    /** 是否可以删除订单 */
    @Expose
    public boolean canDeleteOrder;
    @Expose
    public boolean demandOrder;
    @Expose
    public boolean canCancelDemand;
    /** 是否可以查看物流 */
    @Expose
    public boolean canSeeLogistics;
    /** 是否支持平安支付 */
    @Expose
    public boolean supportPingAnCard;
    /** 是否可以联系卖家 */
    @Expose
    public boolean canContactVender;
    /** 是否可以再次购买 */
    @Expose
    public boolean canOrderBuyAgain;
    @Expose
    public int status;
    public String auditStatusTip;

    @Expose
    public String  baoGangDescription;
    @Expose
    public String  baoGangDouliState;
    @Expose
    public String  orderSpecialSource;
    @Expose
    public String  inqueryLink;
    @Expose
    public String  outOrderId;
    public String  siteId;
}
