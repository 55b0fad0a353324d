/*
 * Callback for a successful add-to-collection request, receiving the sent message.
 */
package com.zaltavan.module.shop.collect;

import com.zaltavan.controller.ISystemListener;

public interface IShopAddCollectListener extends ISystemListener{
    public void onAddCollectSuccess(MsgAddCollect msg);
}
