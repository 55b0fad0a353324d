/*
 * Callback through which SaveCouponToSessionOrderAction hands over its finished coupon message on
 * success.
 */
package com.zaltavan.module.wenyao.msg.order.saveCouponToSessionOrder;

import com.zaltavan.controller.ISystemListener;

public interface ISaveCouponToSessionOrderListener extends ISystemListener {

	public void onSaveCouponToSessionOrderSuccess(MsgSaveCouponToSessionOrder msg);
}
