package com.zaltavan.module.wenyao.coupon;

import com.zaltavan.module.wenyao.msg.getMyCouponList.CouponVO;

/**
 * Adds a selection flag to a coupon: 0 means not chosen, 1 means chosen.
 */
class MyUseCoupon extends CouponVO {
    public int isSelect;
}
