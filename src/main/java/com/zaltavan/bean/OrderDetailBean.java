/*
 * Describes one order's detail as Gson reads it. It holds status and payment fields, flags that
 * tell which actions apply, and nested beans for amounts, the consignee, compliance data, invoice
 * text and electronic-invoice entries. It also holds package and prescription objects from the api
 * package. Every data field carries @Expose, and canShowRefundNotice is the only derived value,
 * computed from payStatus and orderKind.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.zaltavan.api.vo.order.OrderItemPackageInfoBean;
import com.zaltavan.api.vo.order.RecipelBean;

import java.util.List;

@Keep
public class OrderDetailBean {
    /**
     * Holds identity data attached to the order; sex and age are plain ints with no range checks
     * here.
     */
    @Keep
    public static class ComplianceBean {

        @Expose
        public String cardNo;
        @Expose
        public String realName;
        @Expose
        public int sex;
        @Expose
        public int age;
    }


    /**
     * Amount breakdown; each value is a double read straight from JSON, and none is derived from
     * the others here, so totalAmount is not recomputed.
     */
    @Keep
    public static class AmountObjectBean {
        @Expose
        public double totalAmount;
        /**
         * 优惠券
         */
        @Expose
        public double couponAmount;
        @Expose
        public double balanceAmount;
        /**
         * 促销金额
         */
        @Expose
        public double promotionAmount;
        /**
         * 商品金额
         */
        @Expose
        public double productAmount;
        /**
         * 运费
         */
        @Expose
        public double freightAmount;
        /**
         * 保价费
         */
        @Expose
        public double insuranceAmount;
        @Expose
        public double incentivePay;
        /**
         * 在线支付优惠
         */
        @Expose
        public double paymentDiscountMoney;

        /**
         * 会员免配送优惠
         **/
        @Expose
        public double vipFreeTheFei;

    }

    /**
     * Consignee details, with a name and an id for each address level kept as separate strings.
     */
    @Keep
    public static class ConsigneeObjectBean {
        /**
         * 收货省份
         */
        @Expose
        public String sendProvince;
        /**
         * 收货城市
         */
        @Expose
        public String sendCity;
        /**
         * 收货区县
         */
        @Expose
        public String sendCounty;
        /**
         * 收货街道
         */
        @Expose
        public String sendTown;
        /**
         * 收货省份的ID
         */
        @Expose
        public String sendProvinceId;
        /**
         * 收货城市ID
         */
        @Expose
        public String sendCityId;
        /**
         * 收货区县的ID
         */
        @Expose
        public String sendCountyId;
        /**
         * 收货街道的ID
         */
        @Expose
        public String sendTownId;
        /**
         * 收货地址
         */
        @Expose
        public String consigneeAddress;
        /**
         * 收货人姓名
         */
        @Expose
        public String consigneeName;
        /**
         * 收货人电话
         */
        @Expose
        public String consigneeTelVal;
        /**
         * 收货人手机
         */
        @Expose
        public String consigneePhone;
        /**
         * Read separately from consigneeTelVal; nothing here links the two values.
         */
        @Expose
        public String consigneeTel;
    }

    /**
     * 单据状态的描述
     */
    @Expose
    public String orderStateDescription;

    @Expose
    public int baoGangDouliState;

    @Expose
    public String baoGangDescription;


    @Expose
    public String ysEntranceSwitch;

    @Expose
    public String isContailSelfGw;

    @Expose
    public String orderID;
    @Expose
    public String deliveryDescription;
    @Expose
    public String orderDate;
    @Expose
    public String siteId;
    @Expose
    public String orderStatus;
    @Expose
    public String payStatus;
    @Expose
    public int specialPayMethod;
    @Expose
    public String prescription;
    @Expose
    public String auditStatusTip;

    @Expose
    public int orderKind;
    @Expose
    public String orderSpecialSource;


    @Expose
    public String paymentId;

    @Expose
    public boolean containPrescription;

    @Expose
    public boolean supportPingAnCard;
    /**
     * Read as-is from the reply and left null when the key is missing.
     */
    @Expose
    public List<OrderItemPackageInfoBean> packageObjects;


    @Expose
    public String inqueryLink;// 问诊页链接

    @Expose
    public InvoiceDescriptionBean invoiceDescription;

    /**
     * These flags come from the server and decide which order actions apply; each stays false when
     * the reply leaves it out.
     */
    @Expose
    public boolean canReissueInvoice;
    @Expose
    public boolean canGoPay;
    @Expose
    public boolean canOrderBuyAgain;
    @Expose
    public boolean canDeleteOrder;
    @Expose
    public boolean canCancelOrder;
    @Expose
    public boolean canCancelDemand;
    @Expose
    public boolean canModifyAddress;
    @Expose
    public String paymentDescription;
    @Expose
    public String medicationTip;
    @Expose
    public int isUseVip;
    @Expose
    public String splitOrderTips;

    /**
     * One entry per split order, each saying whether its electronic invoice should be shown.
     */
    @Expose
    public List<EleInvoiceRtnInfoListBean> eleInvoiceRtnInfoList;

    /**
     * Needs payStatus to be exactly "1" and orderKind to be 1 or 2; a null payStatus gives false
     * because equals is called on the literal. For example, payStatus "1" with orderKind 2 returns
     * true, and with orderKind 3 returns false.
     */
    public boolean canShowRefundNotice() {
        return "1".equals(payStatus) && (orderKind == 1 || orderKind == 2);
    }

    @Expose
    public int demandOrder;
    /**
     * 商品金额明细
     */
    @Expose
    public AmountObjectBean amountObject;
    /**
     * 收货人信息
     */
    @Expose
    public ConsigneeObjectBean consigneeObject;
    @Expose
    public int buytype;
    @Expose
    public ComplianceBean complianceBean;

    @Expose
    public RecipelBean recipelVo;

    @Keep
    public static class InvoiceDescriptionBean {
        @Expose
        public String invoiceFee;       // 发票费用描述
        @Expose
        public String invoiceHeader;    // 发票抬头
        @Expose
        public String invoiceData;      // 发票内容
    }

    @Keep
    public static class EleInvoiceRtnInfoListBean {
        @Expose
        public boolean showEleInvoice;
        @Expose
        public String orderSplitId;     // 订单编号
    }
}
