package com.zaltavan.bean;

import java.io.Serializable;

/**
 * One package of an order on the per-package logistics list.
 */
public class TrackInfo implements Serializable {
    public String orderId;
    public String splitOrderId;
    public String packageName;
    public String venderName;
    public String status;
    public String orderDate;
    public int productCount;
    public String imageUrl;
}
