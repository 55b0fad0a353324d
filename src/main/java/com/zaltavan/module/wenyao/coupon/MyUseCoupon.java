/*
 * A CouponVO copy with an isSelect mark for the coupon list. The constructor copies eight fields,
 * and isSelect starts at 0, which MyAdapter draws as unselected.
 */
package com.zaltavan.module.wenyao.coupon;

import com.zaltavan.module.wenyao.msg.getMyCouponList.CouponVO;

class MyUseCoupon extends CouponVO {
    public int isSelect;

    /** The coupon list's coupon, not chosen yet. */
    MyUseCoupon(CouponVO coupon) {
        amount = coupon.amount;
        beginTime = coupon.beginTime;
        defineType = coupon.defineType;
        expiredTime = coupon.expiredTime;
        id = coupon.id;
        mcsiteid = coupon.mcsiteid;
        number = coupon.number;
        threshOld = coupon.threshOld;
    }
}
