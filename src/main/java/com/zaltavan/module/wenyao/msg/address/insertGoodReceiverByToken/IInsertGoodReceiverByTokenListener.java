/*
 * Callback contract through which the insert action hands back a successfully answered add-address
 * message.
 */
package com.zaltavan.module.wenyao.msg.address.insertGoodReceiverByToken;

import com.zaltavan.controller.ISystemListener;

public interface IInsertGoodReceiverByTokenListener extends ISystemListener{
	/**添加收货地址成功回调*/
	public void onInsertGoodReceiverByTokenSuccess(MsgInsertGoodReceiverByToken msg);
}
