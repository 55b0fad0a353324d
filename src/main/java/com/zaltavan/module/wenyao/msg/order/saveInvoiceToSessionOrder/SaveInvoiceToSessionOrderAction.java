/*
 * Wraps MsgSaveInvoiceToSessionOrderOrder in an action. The constructor only stores the invoice
 * inputs, execute builds and sends the message, and a status 100 result reaches the listener as
 * the stored message.
 */
package com.zaltavan.module.wenyao.msg.order.saveInvoiceToSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SaveInvoiceToSessionOrderAction extends AbstractAction{
    private ISaveInvoiceToSessionOrderListener listener;
    private MsgSaveInvoiceToSessionOrderOrder msg;
    private String token;
    private String invoiceTitle;
    private String invoiceContent;
    private String invoiceAmount;

	public SaveInvoiceToSessionOrderAction(ISaveInvoiceToSessionOrderListener listener , String token,
			String invoiceTitle,String invoiceContent,String invoiceAmount) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.invoiceTitle = invoiceTitle;
		this.invoiceContent = invoiceContent;
		this.invoiceAmount = invoiceAmount;

	}

	@Override
	public void execute() {
		// A fresh message is built from the stored fields on every execute, with the action itself
		// as its HTTP listener.
		msg = new MsgSaveInvoiceToSessionOrderOrder(this , token , invoiceTitle,invoiceContent ,invoiceAmount);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Passes the msg field rather than the parameter, so execute must have run first.
		listener.onSaveInvoiceToSessionOrderSuccess(msg);
	}

}
