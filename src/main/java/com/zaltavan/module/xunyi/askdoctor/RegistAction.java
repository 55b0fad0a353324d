/*
 * Sends a registration request built from a name, password, nickname and type, and reports the
 * reply to an IRegistListener. setInfo must run before execute, because execute copies the fields
 * into a new MsgRegist at that moment. The result hook then passes that same stored message to the
 * listener.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class RegistAction extends AbstractAction {
	private static final String tag = "DetailInfoAction";

	private MsgRegist msgRegist;

	private String name;
	private String psw;
	private String nickname;
	private String type;

	private IRegistListener registListener;

	public RegistAction(IRegistListener listener) {
		super(listener);
		this.registListener = listener;
	}

	@Override
	public void execute() {
		Log.d(tag, "exceute >> ");
		msgRegist = new MsgRegist(this, name, psw, nickname, type);
		super.setCurMsg(msgRegist);
		sendMessage(msgRegist);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		registListener.onRegistSuccess(msgRegist);
	}

	public void setInfo(String name, String psw, String nickname, String type) {
		this.name = name;
		this.psw = psw;
		this.nickname = nickname;
		this.type = type;
	}
}
