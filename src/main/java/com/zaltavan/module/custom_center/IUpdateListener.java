/*
 * Callback contract for the update check; Custom_CenterActivity implements it to receive
 * MsgUpdate.
 */
package com.zaltavan.module.custom_center;

import com.zaltavan.controller.ISystemListener;

public interface IUpdateListener extends ISystemListener {

    /**
     * 功能描述：执行检查更新事件成功后的回调接口
     *           业务逻辑处在该方法中
     */
    public void onUpdateSucess(MsgUpdate msg);
}
