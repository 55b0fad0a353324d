/*
 * Callback that receives the parsed delete-favorite message once the request succeeds.
 */
package com.zaltavan.module.wenyao.msg.favoriteService.delFavorite;

import com.zaltavan.controller.ISystemListener;

public interface IDelFavoriteListener extends ISystemListener {
	void onDelFavoriteSuccess(MsgDelFavorite msg);
}
