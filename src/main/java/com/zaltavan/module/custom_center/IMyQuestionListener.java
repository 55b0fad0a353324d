package com.zaltavan.module.custom_center;

import com.zaltavan.controller.ISystemListener;

/**
 *查我的咨询结果监听接口
 */
public interface IMyQuestionListener extends ISystemListener {

    /**
     * 功能描述：执行查我的咨询事件成功后的回调接口
     *           业务逻辑处在该方法中
     */
    public void onMyQuestionSuccess(MsgMyQuestion msg);
}
