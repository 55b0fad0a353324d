/*
 * Callback through which a caller receives the cancel message, with its parsed code and error
 * text.
 */
package com.zaltavan.module.wenyao.msg.order.cancelOrder;

import com.zaltavan.controller.ISystemListener;

public interface CancelOrderListener extends ISystemListener {
    public void onCancelOrderSuccess(MsgCancelOrder msg);
}
