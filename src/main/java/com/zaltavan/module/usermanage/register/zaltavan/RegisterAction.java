/*
 * Runs one registration: execute builds a MsgRegister from the stored credentials, marks it as the
 * current message and sends it with this action as its HTTP listener. When the base class reports
 * status 100, the stored message, now holding the parsed uid and username, goes to the register
 * listener.
 */
package com.zaltavan.module.usermanage.register.zaltavan;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class RegisterAction extends AbstractAction {

    private IRegisterListener listener;

    private String password;
    private String password2;
    private String email;

    private MsgRegister msg;

    public RegisterAction(
            IRegisterListener l,
            String password,
            String password2,
            String email) {
        super(l);
        this.listener = l;

        this.password = password;
        this.password2 = password2;
        this.email = email;
    }

    @Override
    public void execute() {

        msg = new MsgRegister(this, password, password2, email);
        setCurMsg(msg);
        sendMessage(msg);
    }


    @Override
    protected void onResultStatus100(zaltaVanMessage msg) {
        // Passes the field rather than the parameter, so the listener receives the MsgRegister
        // type with its parsed fields.
        listener.onRegisterSuccess(this.msg);
    }


}
