/*
 * Callback given the parsed favorites page, including its favorites list, after a successful
 * request.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.getMyFavoriteList;

import com.zaltavan.controller.ISystemListener;

public interface IGetMyFavoriteListListListener extends ISystemListener {
	void onGetMyFavoriteListSuccess(MsgGetMyFavoriteList msg);
}
