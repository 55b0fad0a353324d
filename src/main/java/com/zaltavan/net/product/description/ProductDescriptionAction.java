/*
 * Runs one description request. execute builds MsgProductDescription with this action as its HTTP
 * listener, registers it as the current message and sends it. On a status-100 result, the base
 * class calls onResultStatus100, which hands the stored message to the listener.
 */
package com.zaltavan.net.product.description;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.net.zaltaVanMessage;

public class ProductDescriptionAction extends AbstractAction {
	private String mcsiteid;
	private String productId;
	private MsgProductDescription msg;
	private IProductDescriptionListener listener;

	public ProductDescriptionAction(IProductDescriptionListener listener, String mcsiteid,
			String productId) {
		super(listener);
		this.listener = listener;
		this.productId = productId;
		this.mcsiteid = mcsiteid;

	}

	@Override
	public void execute() {
		// mcsiteid becomes the message's idString, and the province id is read at this moment, so
		// a later province change does not alter a request already built.
		msg = new MsgProductDescription(this, mcsiteid, productId,MedicineMainActivity.getSelProvinceId());
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Hands over the stored msg field rather than the zaltaVanMsg argument.
		listener.onProductDescriptionSuccess(msg);
	}

}
