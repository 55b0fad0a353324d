package com.zaltavan.module.wenyao.msg.order.saveInvoiceToSessionOrder;

import com.zaltavan.controller.ISystemListener;

/**
 ******************************************************
 * @说明 保存发票信息到订单session的接口
 ******************************************************
 */
public interface ISaveInvoiceToSessionOrderListener extends ISystemListener {
	/**
	 * 保存发票成功
	 * </br>
	 * @param msg 
	 */
	public void onSaveInvoiceToSessionOrderSuccess(MsgSaveInvoiceToSessionOrderOrder msg);
}
