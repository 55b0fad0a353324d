/*
 * Callback receiving the session-order message, whose getTips turns its result code into display
 * text.
 */
package com.zaltavan.module.wenyao.msg.order.createSessionOrder;

import com.zaltavan.controller.ISystemListener;

public interface ICreateSessionOrderListener extends ISystemListener {
    public void onCreateSessionOrderSuccess(MsgCreateSessionOrder msg);
}
