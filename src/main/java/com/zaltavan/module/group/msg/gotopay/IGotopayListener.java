/*
 * Callback that GotopayAction calls with its parsed order reply once the request returns status
 * 100.
 */
package com.zaltavan.module.group.msg.gotopay;

import com.zaltavan.controller.ISystemListener;

public interface IGotopayListener extends ISystemListener {
	public void onGotopaySuccess(MsgGotopay msg);
}
