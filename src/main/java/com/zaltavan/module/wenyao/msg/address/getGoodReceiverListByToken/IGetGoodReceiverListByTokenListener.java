/*
 * Callback for a successful address-list call; read GoodReceivers and responseStr from the
 * message, since GoodReceivers may be null.
 */
package com.zaltavan.module.wenyao.msg.address.getGoodReceiverListByToken;

import com.zaltavan.controller.ISystemListener;

/**
 *
 * Listener for the receiver address list request
 *
 */
public interface IGetGoodReceiverListByTokenListener extends ISystemListener {
    void onGetGoodReceiverListByTokenSuccess(MsgGetGoodReceiverListByToken msg);

}
