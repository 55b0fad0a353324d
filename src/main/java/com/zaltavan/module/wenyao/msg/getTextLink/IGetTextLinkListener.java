/*
 * Callback through which GetTextLinkAction delivers its MsgTextLink on success.
 */
package com.zaltavan.module.wenyao.msg.getTextLink;

import com.zaltavan.controller.ISystemListener;

public interface IGetTextLinkListener extends ISystemListener {
	public void OnGetTextLinkSucess(MsgTextLink msg);
}
