/*
 * Declares the callback that receives the parsed favorite-add response.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.addFavorite;

import com.zaltavan.controller.ISystemListener;

public interface IAddFavoriteListener extends ISystemListener {
	public void onAddFavoriteSuccess(MsgAddFavorite msg);
}
