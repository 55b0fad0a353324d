/*
 * Callback through which GetAreaAction delivers its MsgGetArea on success.
 */
package com.zaltavan.module.wenyao.msg.getarea;

import com.zaltavan.controller.ISystemListener;

public interface IGetAreaListener extends ISystemListener
{
	public void OnGetAreaSucess(MsgGetArea msgRevArea);
}
