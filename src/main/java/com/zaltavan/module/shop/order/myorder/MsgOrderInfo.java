/*
 * Requests the detail of one order for a user as a GET call and maps the JSON reply into a single
 * OrderDetail. parseJSON reads two sections under data: user_data fills the recipient in userData,
 * and order_data fills orderData plus one GoodData per entry of its goods_list. Sections that are
 * absent are skipped, leaving those parts of orderDetail as constructed.
 */
package com.zaltavan.module.shop.order.myorder;

import android.util.Log;

import com.zaltavan.module.myservice.shop.orderdetail.OrderDetail;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgOrderInfo extends zaltaVanMessage {
	public static final String MSGTITLE = "订单详情";

	/**
	 * Created once in the constructor; parseJSON writes into its userData, orderData and goodList
	 * without null checks.
	 */
	public OrderDetail orderDetail;

	public MsgOrderInfo(IHttpListener _listener, String uid, String oid) {
		super(_listener);
		this.orderDetail = new OrderDetail();
		this.isJson = true;
		this.msgTitle = MSGTITLE;
		setRequestMethod("GET");
		RequestParameters rp = new RequestParameters();
		// Failures while building the parameters are only logged, leaving connectURL unassigned
		// here.
		try {
			rp.put("ac", "getorderinfo");
			rp.put("uid", uid);
			rp.put("oid", oid);
			Log.d("MsgOrderInfo", rp.toString());
			connectURL = "http://mall.example/api/mobile.php?" + rp.toString();
		} catch (Exception e) {
			Log.d("MsgOrderInfo", "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		JSONObject json = null;
		JSONObject temp = null;
		JSONArray jsonArray = null;

		if (!jsonObj.has("data"))
			return;
		json = jsonObj.getJSONObject("data");
		// user_data is optional and read before the order_data check, so a reply with only
		// user_data still fills consignee and mobile in userData.
		if (json.has("user_data")) {
			temp = json.getJSONObject("user_data");
			if (temp.has("consignee")) {
				orderDetail.userData.consignee = temp.getString("consignee");
			}
			if (temp.has("mobile")) {
				orderDetail.userData.mobile = temp.getString("mobile");
			}
		}
		// Without order_data the method returns here, so orderData keeps its defaults and goodList
		// stays empty.
		if (!json.has("order_data")) {
			return;
		}
		// json now points at order_data, so goods_list below is looked up inside it, not under
		// data.
		json = json.getJSONObject("order_data");
		if (json.has("order_id")) {
			orderDetail.orderData.order_id = json.getString("order_id");
		}
		if (json.has("order_sn")) {
			orderDetail.orderData.order_sn = json.getString("order_sn");
		}
		if (json.has("order_status")) {
			orderDetail.orderData.order_status = json.getString("order_status");
		}
		if (json.has("order_status_name")) {
			orderDetail.orderData.order_status_name = json
					.getString("order_status_name");
		}
		if (json.has("shipping_status")) {
			orderDetail.orderData.shipping_status = json
					.getString("shipping_status");
		}
		if (json.has("pay_status")) {
			orderDetail.orderData.pay_status = json.getString("pay_status");
		}
		// order_data may carry its own consignee and mobile; these go to orderData and do not
		// overwrite the values taken from user_data.
		if (json.has("consignee")) {
			orderDetail.orderData.consignee = json.getString("consignee");
		}
		if (json.has("mobile")) {
			orderDetail.orderData.mobile = json.getString("mobile");
		}
		if (!json.has("goods_list")) {
			return;
		}
		jsonArray = json.getJSONArray("goods_list");
		for (int i = 0; i < jsonArray.length(); i++) {
			// GoodData is an inner class, so each item is created through the orderDetail instance
			// it belongs to.
			OrderDetail.GoodData goodData = orderDetail.new GoodData();
			temp = jsonArray.getJSONObject(i);
			if (temp.has("rec_id")) {
				goodData.rec_id = temp.getString("rec_id");
			}
			if (temp.has("goods_id")) {
				goodData.goods_id = temp.getString("goods_id");
			}
			if (temp.has("goods_name")) {
				goodData.goods_name = temp.getString("goods_name");
			}
			if (temp.has("goods_sn")) {
				goodData.goods_sn = temp.getString("goods_sn");
			}
			if (temp.has("market_price")) {
				goodData.market_price = temp.getString("market_price");
			}
			if (temp.has("goods_number")) {
				goodData.goods_number = temp.getString("goods_number");
			}
			if (temp.has("goods_price")) {
				goodData.goods_price = temp.getString("goods_price");
			}
			if (temp.has("goods_attr")) {
				goodData.goods_attr = temp.getString("goods_attr");
			}
			if (temp.has("is_real")) {
				goodData.is_real = temp.getString("is_real");
			}
			if (temp.has("parent_id")) {
				goodData.parent_id = temp.getString("parent_id");
			}
			if (temp.has("is_gift")) {
				goodData.is_gift = temp.getString("is_gift");
			}
			if (temp.has("extension_code")) {
				goodData.extension_code = temp.getString("extension_code");
			}
			// The reply's subtotal is stored in the field named order_amount.
			if (temp.has("subtotal")) {
				goodData.order_amount = temp.getString("subtotal");
			}
			if (temp.has("goods_thumb")) {
				goodData.goods_thumb = temp.getString("goods_thumb");
			}
			// Items are appended in array order; each missing key leaves that field at its
			// default.
			orderDetail.goodList.add(goodData);
		}

	}
}
