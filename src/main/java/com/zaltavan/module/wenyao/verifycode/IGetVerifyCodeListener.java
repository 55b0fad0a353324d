/*
 * Callback through which a verify-code request reports success with its message.
 */
package com.zaltavan.module.wenyao.verifycode;

import com.zaltavan.controller.ISystemListener;

public interface IGetVerifyCodeListener extends ISystemListener {
    void OnGetVerifyCodeSucess(MsgGetVerifyCode msg);
}
