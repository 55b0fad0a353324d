/*
 * Holds one package of an order as Gson fills it: ids, vendor data, status codes, product lists
 * and action flags, plus helpers that turn string codes into booleans.
 */
package com.zaltavan.api.vo.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class OrderItemPackageInfoBean implements Serializable {
    @Expose
    public String assId;
    // 该订单包裹ID
    @Expose
    public String packageID;
    // 该订单包裹名称
    @Expose
    public String packageName;
    // 货源类型，0为自营
    @Expose
    public String venderType;
    // 一级订单ID
    @Expose
    public String firstLevelOrderID;
    // 二级订单ID
    @Expose
    public String splitOrderID;
    @Expose
    public String splitStatus;
    @Expose
    public String applyId;
    @Expose
    public int appraisalStatus;
    //售后状态：0 非售后订单 1售后中 2售后完成3订单申请售后后但未审核4退货补差状态
    //5无售后7一级大订单取消（子单状态显示已取消）8供应商退货
    @Expose
    public String afterServiceType; 
    // 订单是否可评论
    @Expose
    public boolean canCommentOrder;
    @Expose
    public boolean canConfirmReceipt;
    @Expose
    public boolean canConsultantPharmacist;
    @Expose
    public boolean canContactVender;
    @Expose
    public boolean canSeeLogistics;
    // 商家信息
    @Expose
    public PackageVenderBean venderObject;
    @Expose
    public List<OrderItemProductInfoBean> productObjects;
    // 是否显示申请售后 ，0不显示，1显示不能点，2显示可以点
    @Expose
    public String showAssRmaBtn;

    @Expose
    public int isDemandOrder; //是否预约订单

    @Expose
    public int packageType; //1是一比一处方 2是一比多处方

    @Expose
    public List<OrderItemProductInfoBean> productObjectsCf;//1是一比一处方才会用到

    @Expose
    public List<OrderItemProductInfoBean> productObjectsNotCf;//1是一比一处方才会用到

    @Expose
    public String venderName;//商家名称
    @Expose
    public int packageCount;//商品数量

    public boolean canCancelOrder;

    @Expose
    public int afterSaleServiceType; //申请售后状态 0表示无售后订单,1表示售后中,2:表示售后结束

    @Expose
    public int  urgeOrderFlag;//加速发货

    /**
     * True only for splitStatus "0", "1" or "5". Calling equals on the literal makes a null status
     * give false instead of throwing.
     */
    public boolean isBeforeOut(){
        return "0".equals(splitStatus) ||
                "1".equals(splitStatus) ||
                "5".equals(splitStatus);
    }

    /**
     * True for "7" or "9" only. A status such as "3" is neither before-out nor cancelled.
     */
    public boolean isSubOrderCanceled(){
        return "7".equals(splitStatus) || "9".equals(splitStatus);
    }

    /**
     * Null and empty both give false.
     */
    public boolean isProductPrescription() {
        return productObjectsCf!=null&&productObjectsCf.size()>0?true:false;
    }

    /**
     * Needs the exact text "0", so " 0", "00" and null all give false.
     */
    public boolean isSelf() {
        if ("0".equals(venderType))
            return true;
        return false;
    }

}
