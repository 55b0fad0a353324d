/*
 * Callback contract through which a bonus lookup reports its parsed result message.
 */
package com.zaltavan.module.shop.bonus;

import com.zaltavan.controller.ISystemListener;

public interface IShopUseBonusListener extends ISystemListener {
	public void onUseBonusSuccess(MsgUseBonus msg);
}
