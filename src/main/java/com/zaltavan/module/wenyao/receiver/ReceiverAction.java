/*
 * Action that holds one receiver's name, region, detail address and phone numbers until execute is
 * called. It then wraps them in a MsgReceiver, marks that as the current message and sends it.
 * Because the action passes itself as the message's HTTP listener, the network reply comes back
 * through AbstractAction.
 */
package com.zaltavan.module.wenyao.receiver;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class ReceiverAction extends AbstractAction{
	
	private MsgReceiver msg;
	private IReceiverListener listener;

	
	private String  receiver;
	
	private String province;
	private String city;
	private String area ;
    private String address;
    
    private String cellphone;
    private String tel;
	
	public ReceiverAction(IReceiverListener listener, String receiver,String province,String city,String area,String address,String cellphone,String tel)
    {
        super(listener);
        this.receiver = receiver;
        this.province=province;
      	this.city=city;
      	this.area =area ;
      	this.address=address;
        this.cellphone = cellphone;
        this.tel = tel;
    }

	@Override
	protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
		
	}

	@Override
	public void execute() {
		// A new message is built on every execute, and setCurMsg runs before sendMessage so the
		// action already tracks the message when it is sent.
		msg = new MsgReceiver(this,receiver,province,city,area, address,cellphone,tel);
		setCurMsg(msg);
		sendMessage(msg);
		
	}
	
}
