/*
 * Callback that receives one parsed page of the user's vouchers after a successful request.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import com.zaltavan.controller.ISystemListener;

public interface IShopMyBonusListener extends ISystemListener{

    public void onMyBonusSuccess(MsgMyBonus msg);

}
