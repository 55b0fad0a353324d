/*
 * Runs one detail request. execute creates MsgProductDetailed with this action as its HTTP
 * listener, makes it the current message and sends it. When the base class reports status 100, the
 * stored message goes to the detail listener.
 */
package com.zaltavan.net.product.detailed;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.net.zaltaVanMessage;

public class ProductDetailedAction extends AbstractAction {
	private String mcsiteid;
	private String productId;
	private MsgProductDetailed msg;
	private IProductDetailedListener listener;

	public ProductDetailedAction(IProductDetailedListener listener, String mcsiteid,
			String productId) {
		super(listener);
		this.listener = listener;
		this.productId = productId;
		this.mcsiteid = mcsiteid;

	}

	@Override
	public void execute() {
		// mcsiteid is passed as idString, and the selected province is read now, so each execute
		// call builds a fresh message with the province current at that moment.
		msg = new MsgProductDetailed(this, mcsiteid, productId,MedicineMainActivity.getSelProvinceId());
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Passes the stored msg field on to the listener, not the zaltaVanMsg argument.
		listener.onProductDetailedSuccess(msg);
	}

}
