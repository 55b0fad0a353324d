/*
 * Callback contract through which the update action hands back a successfully answered
 * address-update message.
 */
package com.zaltavan.module.wenyao.msg.address.updateGoodReceiverByToken;

import com.zaltavan.controller.ISystemListener;

public interface IUpdateGoodReceiverByTokenListener extends ISystemListener{
	/**更新收货地址成功回调*/
	public void onUpdateGoodReceiverByTokenSuccess(MsgUpdateGoodReceiverByToken msg);
}
