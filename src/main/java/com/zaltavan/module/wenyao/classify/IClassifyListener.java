/*
 * Callback interface that adds one success hook, which receives the finished MsgClassify, to the
 * common system listener events.
 */
package com.zaltavan.module.wenyao.classify;

import com.zaltavan.controller.ISystemListener;

public abstract interface IClassifyListener extends ISystemListener {
	public abstract void onClassifySuccess(MsgClassify paramMsgClassify);
}
