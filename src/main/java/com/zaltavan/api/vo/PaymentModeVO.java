/*
 * Models payment options as a two-level tree: each PaymentModeVO carries a method code, a check
 * flag and a list of PaymentNetMode entries. The outer setters return void, while nearly every
 * PaymentNetMode setter returns this so an entry can be built in one chained expression. Gson
 * fills the @Expose fields from the response; the four PaymentNetMode fields initialised to -1
 * carry no @Expose and are reached through their setters.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One payment method and its sub-modes; Serializable, and so is the nested PaymentNetMode, so a
 * filled payNetModes list can be written by Java serialization.
 */
public class PaymentModeVO implements Serializable {

    /**
     * The outer isCheck is separate from each PaymentNetMode's own isCheck; nothing here keeps
     * them in step.
     */
    @Expose
    private int isCheck;
    @Expose
    private int payMethod;
    /**
     * Null when the key is absent, so callers check before iterating.
     */
    @Expose
    private List<PaymentNetMode> payNetModes;

    public int getIsCheck() {
        return isCheck;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public List<PaymentNetMode> getPayNetModes() {
        return payNetModes;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayNetModes(List<PaymentNetMode> payNetModes) {
        this.payNetModes = payNetModes;
    }


    /**
     * Chaining setters return this: for example new
     * PaymentNetMode().setId(3).setSort(1).setIsCheck(1) yields one entry with id 3, sort 1 and
     * isCheck 1.
     */
    public static class PaymentNetMode implements Serializable {

        @Expose
        private int isCheck;
        @Expose
        private int id;
        /**
         * payTypeId is a String while id is an int, so the two identifiers are parsed under
         * different rules.
         */
        @Expose
        private String payTypeId;
        @Expose
        private String payType;
        @Expose
        private String payBankCode;
        @Expose
        private String payBankName;
        @Expose
        private String activityDesc;
        @Expose
        private String liveTitle;
        @Expose
        private String payBankUrl;
        @Expose
        private String channel;
        /**
         * sort is an int that stays 0 when absent; nothing here orders the list by it.
         */
        @Expose
        private int sort;
        @Expose
        private int isSupportInvoice;
        @Expose
        private int isCyberBank;

        private int childType = -1;

        private int isDefault = -1;

        private int defaultIcon = -1;
        private int defaultSecondIcon = -1;

        public int getIsCyberBank() {
            return isCyberBank;
        }

        /**
         * setIsCyberBank returns void, unlike the other setters of this class, so it cannot appear
         * inside a setter chain.
         */
        public void setIsCyberBank(int isCyberBank) {
            this.isCyberBank = isCyberBank;
        }

        public int getDefaultIcon() {
            return defaultIcon;
        }

        /**
         * Returning this lets the call sit in a chain; the value is stored unchecked, so any int,
         * including -1, is accepted.
         */
        public PaymentNetMode setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public int getDefaultSecondIcon() {
            return defaultSecondIcon;
        }

        public PaymentNetMode setDefaultSecondIcon(int defaultSecondIcon) {
            this.defaultSecondIcon = defaultSecondIcon;
            return this;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public PaymentNetMode setIsDefault(int isDefault) {
            this.isDefault = isDefault;
            return this;
        }

        public int getChildType() {
            return childType;
        }

        public PaymentNetMode setChildType(int childType) {
            this.childType = childType;
            return this;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public PaymentNetMode setIsCheck(int isCheck) {
            this.isCheck = isCheck;
            return this;
        }

        public int getId() {
            return id;
        }

        public PaymentNetMode setId(int id) {
            this.id = id;
            return this;
        }

        public String getPayTypeId() {
            return payTypeId;
        }

        public PaymentNetMode setPayTypeId(String payTypeId) {
            this.payTypeId = payTypeId;
            return this;
        }

        public String getPayType() {
            return payType;
        }

        public PaymentNetMode setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public String getPayBankCode() {
            return payBankCode;
        }

        public PaymentNetMode setPayBankCode(String payBankCode) {
            this.payBankCode = payBankCode;
            return this;
        }

        public String getPayBankName() {
            return payBankName;
        }

        public PaymentNetMode setPayBankName(String payBankName) {
            this.payBankName = payBankName;
            return this;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        public PaymentNetMode setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
            return this;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public PaymentNetMode setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
            return this;
        }

        public String getPayBankUrl() {
            return payBankUrl;
        }

        public PaymentNetMode setPayBankUrl(String payBankUrl) {
            this.payBankUrl = payBankUrl;
            return this;
        }

        public String getChannel() {
            return channel;
        }

        public PaymentNetMode setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public int getSort() {
            return sort;
        }

        public PaymentNetMode setSort(int sort) {
            this.sort = sort;
            return this;
        }

        public int getIsSupportInvoice() {
            return isSupportInvoice;
        }

        public PaymentNetMode setIsSupportInvoice(int isSupportInvoice) {
            this.isSupportInvoice = isSupportInvoice;
            return this;
        }


    }
}
