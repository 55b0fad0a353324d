/*
 * Callback that receives the finished MsgRebuyOrder once a rebuy request succeeds.
 */
package com.zaltavan.module.wenyao.msg.order.rebuyOrder;

import com.zaltavan.controller.ISystemListener;

public interface RebuyOrderListener extends ISystemListener {

	public void onRebuyOrderSuccess(MsgRebuyOrder msg);
}
