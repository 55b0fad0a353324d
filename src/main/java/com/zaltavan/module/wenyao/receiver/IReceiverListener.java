/*
 * Callback contract for a receiver request, fired with the finished MsgReceiver.
 */
package com.zaltavan.module.wenyao.receiver;

import com.zaltavan.controller.ISystemListener;

public interface IReceiverListener extends ISystemListener {

	public void onReceiverSuccess(MsgReceiver msgReceiver);
}
