/*
 * Callback that receives the parsed group-order message after a successful request.
 */
package com.zaltavan.module.myservice.group;

import com.zaltavan.controller.ISystemListener;

public interface IGetMyTuanListener extends ISystemListener {

	void onGetMyTuanSuccess(MsgGetMyTuan msg);
}
