/*
 * Callback that SubmitOrderExAction calls with the parsed MsgSubmitOrderEx on a status 100 result.
 */
package com.zaltavan.module.wenyao.msg.order.submitOrder;

import com.zaltavan.controller.ISystemListener;

public interface ISubmitOrderExListener extends ISystemListener {
    
    /**
     * 提交订单成功
     * @param msg
     */
    public void onSubmitOrderSuccess(MsgSubmitOrderEx msg);
}
