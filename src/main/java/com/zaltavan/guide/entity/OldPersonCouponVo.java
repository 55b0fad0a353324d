/*
 * Carries the data for one home-screen coupon dialog: a layer type, coupon status flags, a
 * stop-countdown value, the user type, a jump URL and two lists of CouponListBean entries.
 * getHomeDialogType always returns 4, the value this object reports through the BaseHomeDialogVo
 * interface. No field carries @Expose, so a Gson instance that requires that annotation skips all
 * of them. Only getNearEffectiveCouponList and getSurplusEffectiveDays replace null with a value;
 * every other accessor passes its field through unchanged.
 */
package com.zaltavan.guide.entity;

import java.util.ArrayList;
import java.util.List;

public class OldPersonCouponVo implements BaseHomeDialogVo{

    private int layerType;
    private int userCouponStatus;
    private int stopCountdown;
    private int userRecallCouponStatus;
    private int userType;
    private String jumpPageUrl;

    /**
     * The second coupon list. Unlike couponList, its getter never returns null.
     */
    private List<CouponListBean> nearEffectiveCouponList;

    /**
     * Returns null when no couponList was set. It reads the field declared further down.
     */
    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public String getJumpPageUrl() {
        return jumpPageUrl;
    }

    public void setJumpPageUrl(String jumpPageUrl) {
        this.jumpPageUrl = jumpPageUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    private List<CouponListBean> couponList;

    public int getLayerType() {
        return layerType;
    }

    public int getUserCouponStatus() {
        return userCouponStatus;
    }

    public int getStopCountdown() {
        return stopCountdown;
    }

    public int getUserRecallCouponStatus() {
        return userRecallCouponStatus;
    }

    public void setNearEffectiveCouponList(List<CouponListBean> nearEffectiveCouponList) {
        this.nearEffectiveCouponList = nearEffectiveCouponList;
    }

    /**
     * Gives a fresh empty ArrayList in place of null so callers can iterate without a check.
     * Anything added to that empty list is not stored back, because the field stays null.
     */
    public List<CouponListBean> getNearEffectiveCouponList() {
        return null == nearEffectiveCouponList ? new ArrayList<>() : nearEffectiveCouponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    public void setLayerType(int layerType){
        this.layerType = layerType;
    }

    public void setUserCouponStatus(int userCouponStatus){
        this.userCouponStatus = userCouponStatus;
    }

    public void setStopCountdown(int stopCountdown){
        this.stopCountdown = stopCountdown;
    }

    public void setUserRecallCouponStatus(int userRecallCouponStatus){
        this.userRecallCouponStatus = userRecallCouponStatus;
    }


    /**
     * A constant 4 whatever the field values are. Changing it changes the dialog type that every
     * caller of getHomeDialogType sees for this class.
     */
    @Override
    public int getHomeDialogType() {
        return 4;
    }

    /**
     * One coupon, holding a name, the two amounts price and limitprice as doubles, dates as
     * strings, jump type and URLs, batch code and coupon type. It is a static nested class, so it
     * can be created without an OldPersonCouponVo.
     */
    public static class CouponListBean {
        private String couponH5Url;
        private String namenew;
        private double price;
        private double limitprice;
        private String beginDate;
        private String enddate;
        private String surplusEffectiveDays;
        private String jumptype;
        private String senddate;
        private String batchcode;
        private int couponType;
        private String jumpUrl;
        private String storeAddressH5;

        public String getStoreAddressH5() {
            return storeAddressH5;
        }


        public void setStoreAddressH5(String storeAddressH5) {
            this.storeAddressH5 = storeAddressH5;
        }


        public int getCouponType() {
            return couponType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setCouponType(int couponType) {
            this.couponType = couponType;
        }

        public String getCouponH5Url() {
            return couponH5Url;
        }

        public void setCouponH5Url(String couponH5Url) {
            this.couponH5Url = couponH5Url;
        }

        public String getNamenew() {
            return namenew;
        }

        public void setNamenew(String namenew) {
            this.namenew = namenew;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getLimitprice() {
            return limitprice;
        }

        public void setLimitprice(double limitprice) {
            this.limitprice = limitprice;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        /**
         * Returns "" in place of null so the value can be shown or concatenated directly. An empty
         * string from the data comes back as "" as well.
         */
        public String getSurplusEffectiveDays() {
            return null == surplusEffectiveDays ? "" : surplusEffectiveDays;
        }

        public void setSurplusEffectiveDays(String surplusEffectiveDays) {
            this.surplusEffectiveDays = surplusEffectiveDays;
        }

        public String getJumptype() {
            return jumptype;
        }

        public void setJumptype(String jumptype) {
            this.jumptype = jumptype;
        }

        public String getSenddate() {
            return senddate;
        }

        public void setSenddate(String senddate) {
            this.senddate = senddate;
        }

        public String getBatchcode() {
            return batchcode;
        }

        public void setBatchcode(String batchcode) {
            this.batchcode = batchcode;
        }
    }


}
