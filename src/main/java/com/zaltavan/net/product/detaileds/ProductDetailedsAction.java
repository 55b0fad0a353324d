/*
 * Turns a semicolon-separated id string into a product-detail request, sends it, and on a
 * successful result passes the parsed message to the listener. execute must run before the result
 * callback, because that callback hands on the msg field that execute creates.
 */
package com.zaltavan.net.product.detaileds;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.net.zaltaVanMessage;

import java.util.Vector;

public class ProductDetailedsAction extends AbstractAction {
	private MsgProductDetaileds msg;
	private IProductDetailedsListener listener;
	private String productIds;
	private String mcsiteid;

	public ProductDetailedsAction(IProductDetailedsListener listener,
			String mcsiteid, String productIds) {
		super(listener);
		this.listener = listener;
		this.productIds = productIds;
		this.mcsiteid = mcsiteid;
	}

	@Override
	public void execute() {
		boolean isTraversal = true;
		int start = 0;
		int end;
		Vector<String> productIdLists = new Vector<String>();
		// Splits on each ';'. For example, "12;34" finds ';' at index 2 and adds "12", then moves
		// start to 3, finds no more ';' and adds "34". A trailing ';' as in "12;" adds an empty
		// id, and an empty string adds one empty id.
		while (isTraversal) {
			end = productIds.indexOf(";", start);
			if (end == -1) {
				end = productIds.length();
				isTraversal = false;
			}
			productIdLists.add(productIds.substring(start, end));
			start = end + 1;
		}

		// The province comes from MedicineMainActivity's current selection at send time, not from
		// the constructor.
		msg = new MsgProductDetaileds(this, mcsiteid, productIdLists,
				MedicineMainActivity.getSelProvinceId());
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Passes the stored msg rather than the zaltaVanMsg argument.
		listener.onProductDetailedsSuccess(msg);
	}
}
