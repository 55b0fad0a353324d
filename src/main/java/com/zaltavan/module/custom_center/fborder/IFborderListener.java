/*
 * Callback through which FborderAction delivers the finished feedback message.
 */
package com.zaltavan.module.custom_center.fborder;

import com.zaltavan.controller.ISystemListener;

public interface IFborderListener extends ISystemListener
{
	void onFborderSuccess(MsgFborder msg);
}
