package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * A reminder of coupons about to expire, shown as a layer when isLayer is 1.
 */
public class CouponRemindVO implements Serializable {
    public String title;
    public String contentKey;
    public String contentValue;
    public int isLayer;

    public String getTitle() {
        return title;
    }

    public String getContentKey() {
        return contentKey;
    }

    public String getContentValue() {
        return contentValue;
    }

    public int getIsLayer() {
        return isLayer;
    }
}
