/*
 * Callback through which SaveGoodReceiverToSessionOrderAction hands over its finished address
 * message once the request succeeds.
 */
package com.zaltavan.module.wenyao.msg.order.saveGoodReceiverToSessionOrder;

import com.zaltavan.controller.ISystemListener;

public interface ISaveGoodReceiverToSessionOrderListener extends ISystemListener {

	public void onSaveGoodReceiverToSessionOrderSuccess(MsgSaveGoodReceiverToSessionOrder msg);
}
