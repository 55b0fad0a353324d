/*
 * Callback for a successful order check, receiving the sent message.
 */
package com.zaltavan.module.shop.order;

import com.zaltavan.controller.ISystemListener;

public interface IShopCheckOrderListener extends ISystemListener {
    void onCheckOrderSuccess(MsgCheckOrder msg);
}
