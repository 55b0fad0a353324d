/*
 * Callback for a successful order deletion, receiving the sent message.
 */
package com.zaltavan.module.shop.order;

import com.zaltavan.controller.ISystemListener;

public interface IShopDelOrderListener extends ISystemListener {
    void onDelOrderSuccess(MsgDelOrder msg);
}
