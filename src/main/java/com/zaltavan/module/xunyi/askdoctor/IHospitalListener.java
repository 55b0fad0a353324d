/*
 * Callback that receives the hospital list, whether from the network or the cache.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.ISystemListener;

public interface IHospitalListener extends ISystemListener{
	void onHospitalSuccess(MsgHospital msg);
}
