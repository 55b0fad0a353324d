package com.zaltavan.module.wenyao.msg.order.savePaymentToSessionOrder;

import com.zaltavan.controller.ISystemListener;

/**
 ******************************************************
 ********************** msg_saveSavePaymentToSessionOrderOrder **************************************
 ******************************************************
 */
public interface ISavePaymentToSessionOrderListener extends ISystemListener {

	/**
	 * 设置支付方式成功
	 * </br>
	 * @param msg 
	 */
	public void onSavePaymentToSessionOrderSuccess(MsgSavePaymentToSessionOrder msg);
}
