/*
 * Callback through which a finished registration request hands back its parsed message.
 */
package com.zaltavan.module.usermanage.register.zaltavan;

import com.zaltavan.controller.ISystemListener;

public interface IRegisterListener extends ISystemListener {
    void onRegisterSuccess(MsgRegister msg);
}
