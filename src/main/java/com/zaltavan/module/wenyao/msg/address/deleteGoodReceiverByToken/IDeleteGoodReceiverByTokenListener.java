/*
 * Callback for a successful receiver address deletion; the message holds the parsed responseCode
 * and error text.
 */
package com.zaltavan.module.wenyao.msg.address.deleteGoodReceiverByToken;

import com.zaltavan.controller.ISystemListener;

/**
 *
 * Listener for the delete receiver address request
 *
 */
public interface IDeleteGoodReceiverByTokenListener extends ISystemListener {
    void onDeleteGoodReceiverByTokenSuccess(MsgDeleteGoodReceiverByToken msg);

}
