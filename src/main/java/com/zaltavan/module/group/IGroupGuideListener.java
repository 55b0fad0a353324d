/*
 * Callback that receives the group-guide message once its request succeeds.
 */
package com.zaltavan.module.group;

import com.zaltavan.controller.ISystemListener;

public interface IGroupGuideListener extends ISystemListener {
	public void onGetgroupGuideSuccess(MsgGetGroupGuide msg);
}
