/*
 * Callback that receives the parsed Wenyao registration reply.
 */
package com.zaltavan.module.usermanage.register.yaowang;

import com.zaltavan.controller.ISystemListener;

public interface IWenyaoRegistListener extends ISystemListener{
	public void OnWenyaoRegistSucess(MsgWenyaoRegist msg);
}
