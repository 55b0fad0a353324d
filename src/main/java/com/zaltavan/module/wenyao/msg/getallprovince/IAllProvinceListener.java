/*
 * Callback through which GetAllProvinceAction delivers its MsgAllProvince on success.
 */
package com.zaltavan.module.wenyao.msg.getallprovince;

import com.zaltavan.controller.ISystemListener;

public interface IAllProvinceListener extends ISystemListener
{
	public void onGetAllProvinceSuccess(MsgAllProvince msgRevAllProvince);
}
