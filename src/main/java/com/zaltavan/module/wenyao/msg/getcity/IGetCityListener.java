/*
 * Callback through which GetCityAction delivers its MsgGetCity on success.
 */
package com.zaltavan.module.wenyao.msg.getcity;

import com.zaltavan.controller.ISystemListener;

public interface IGetCityListener extends ISystemListener
{
	public void OnGetCitySucess(MsgGetCity msgRevCity);
}
