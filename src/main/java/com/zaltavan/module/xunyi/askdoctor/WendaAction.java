/*
 * Sends a question made of a user id, title and content, then reports to an IWendaActionListener
 * through onGetAnswerSuccess. The three setters must run before execute, which builds the MsgWenda
 * from the fields; the result hook passes that stored message rather than its parameter.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class WendaAction extends AbstractAction {
	private MsgWenda msgWenda;

	private String userid;
	private String title;
	private String content;

	private IWendaActionListener wendaListener;

	public WendaAction(IWendaActionListener listener) {
		super(listener);
		this.wendaListener = listener;
	}

	@Override
	public void execute() {
		msgWenda = new MsgWenda(this, userid, title, content);
		super.setCurMsg(msgWenda);
		sendMessage(msgWenda);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
		wendaListener.onGetAnswerSuccess(msgWenda);
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
