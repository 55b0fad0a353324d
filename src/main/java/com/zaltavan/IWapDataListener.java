/*
 * Listener for the stat-reporting request: it adds a success callback to the shared system
 * callbacks.
 */
package com.zaltavan;

import com.zaltavan.controller.ISystemListener;

/**
 * 功能描述 : 统计数据
 * 
 */
public interface IWapDataListener extends ISystemListener {
    public void onSendWapDataSuccess(MsgWapData ppmsg);

}
