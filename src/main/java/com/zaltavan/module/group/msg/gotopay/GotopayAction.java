/*
 * Sends an order-creation request built from the goods, buyer and optional delivery fields, and on
 * result status 100 passes the parsed MsgGotopay to the listener. All arguments are stored at
 * construction and become a message only when execute runs, which must come before the success
 * callback that uses msg.
 */
package com.zaltavan.module.group.msg.gotopay;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GotopayAction extends AbstractAction {
	private MsgGotopay msg;
	private IGotopayListener listener;
	private String gid;
	private String num;
	private String userid;
	private String mobile;
	private int is_medicine_net;
	private String consignee;
	private String address;
	private String region;

	public GotopayAction(IGotopayListener listener, String gid, String num,
			String userid, String mobile, int is_medicine_net,
			String consignee, String region, String address) {
		super(listener);
		this.listener = listener;
		this.gid = gid;
		this.num = num;
		this.userid = userid;
		this.mobile = mobile;
		this.consignee = consignee;
		this.address = address;
		this.region = region;
		this.is_medicine_net = is_medicine_net;
	}

	@Override
	public void execute() {
		msg = new MsgGotopay(this, gid, num, userid, mobile, is_medicine_net,
				consignee, region, address);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGotopaySuccess(msg);
	}

}
