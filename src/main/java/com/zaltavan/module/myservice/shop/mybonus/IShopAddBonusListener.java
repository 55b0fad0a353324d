/*
 * Callback for a successful add-voucher request; it receives the parsed request message.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import com.zaltavan.controller.ISystemListener;

public interface IShopAddBonusListener extends ISystemListener{

    public void onAddBonusSuccess(MsgAddBonus msg);

}
