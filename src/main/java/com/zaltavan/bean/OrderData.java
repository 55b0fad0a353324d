/*
 * Carries one order's details: number, delivery time, amount, address, coupon and total counts,
 * paging state, and lists of cart entries, items and ids. The getters return stored fields as they
 * are and the setters assign without checks, with no derived values. Two setters keep nothing at
 * all.
 */
package com.zaltavan.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderData implements Serializable {

    private String orderNo;
    private String deliveryTime;
    private double amount;
    private String address;
    private int couponCount;
    /**
     * Set and read only through its accessors; nothing here ties it to the size of itemList or
     * cartList.
     */
    private int totalCount;

    private int pageSize;
    private String remark;
    /**
     * Paging starts at index 0 with a count of 0, so an order built without paging data reads as
     * an empty first page.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    private ArrayList<String> cartList;
    private ArrayList<String> itemList;
    private Map<String, String> extraMap;
    private String shopName;

    /**
     * Accepts a name but stores nothing, so no getter can return it; setReservedIndex does the
     * same.
     */
    public void setReservedName(String reservedName) {
    }

    private List<String> itemIds;
    private String payType;
    private String status;
    private String invoice;

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReservedIndex(int reservedIndex) {
    }


    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getCartList; itemList, itemIds and extraMap behave the same way.
     */
    public void setCartList(ArrayList<String> cartList) {
        this.cartList = cartList;
    }

    public void setItemList(ArrayList<String> itemList) {
        this.itemList = itemList;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * No range check: a negative index, or one past pageCount, is stored as given.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    public String getPayType() {
        return payType;
    }

    public String getStatus() {
        return status;
    }

    public String getInvoice() {
        return invoice;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public double getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public int getCouponCount() {
        return couponCount;
    }

    /**
     * Returns null until setCartList has been called.
     */
    public ArrayList<String> getCartList() {
        return cartList;
    }

    public ArrayList<String> getItemList() {
        return itemList;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRemark() {
        return remark;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setItemIds(List<String> itemIds) {
        this.itemIds = itemIds;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
