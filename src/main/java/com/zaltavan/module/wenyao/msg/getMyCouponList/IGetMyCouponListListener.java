/*
 * Callback given the parsed coupon page after a successful request.
 */
package com.zaltavan.module.wenyao.msg.getMyCouponList;

import com.zaltavan.controller.ISystemListener;

public interface IGetMyCouponListListener extends ISystemListener {
	void onGetMyCouponListSuccess(MsgGetMyCouponList msg);
}
