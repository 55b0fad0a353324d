/*
 * Sends a login request built from the values stored by setInfo and passes a status-100 reply to
 * the listener. setInfo must come before execute, because execute reads name, psw and type when it
 * builds the message; without it all three are null.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class LoginAction extends AbstractAction{
	private static final String tag = "DetailInfoAction";
	private ILoginListener loginListener;
	private MsgLogin msgLogin;
	private String name ; //用户名,手机号码
	private String psw;   //密码
	private String type;
	
	public LoginAction(ILoginListener listener) {
		super(listener);
		loginListener = listener;
	}
	
	@Override
	public void execute() {
		Log.d(tag, "exceute >> ");
		msgLogin = new MsgLogin(this, name, psw, type);
		setCurMsg(msgLogin);
		sendMessage(msgLogin);
	}
	
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		loginListener.onLoginSuccess(msgLogin);
	}
	
	public void setInfo(String name, String psw, String type)
	{
		this.name = name;
		this.psw = psw;
		this.type = type;
	}
}
