/*
 * Callback receiving the hot search words inside a MsgHSHotKey.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.ISystemListener;

public interface IHotKeyListener extends ISystemListener{
	void onHotKeySuccess(MsgHSHotKey msg);
}
