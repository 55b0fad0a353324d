/*
 * Requests one page of a user's orders as a GET call and turns the JSON reply into OrderListInfo
 * entries. The constructor fixes the request URL from the user id and page. parseJSON, overriding
 * the base message's hook, fills the page counters and appends one entry per order found under
 * data.
 */
package com.zaltavan.module.shop.order.myorder;

import android.util.Log;

import com.zaltavan.module.shop.data.OrderListInfo;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgMyOrder extends zaltaVanMessage {
	public static final String MSGTITLE = "我的订单";

	/**
	 * Stays 0 when the reply's data object lacks the key, and so does page_count.
	 */
	public int page;

	public int page_count;
	/**
	 * Created in the constructor, so it is empty rather than null when the reply has no order
	 * list; parseJSON only appends, so parsing twice would hold each order twice.
	 */
	public ArrayList<OrderListInfo> orderList;

	public MsgMyOrder(IHttpListener _listener, String uid, String page_p) {
		super(_listener);
		this.orderList = new ArrayList<OrderListInfo>();
		this.isJson = true;
		this.msgTitle = MSGTITLE;
		setRequestMethod("GET");
		RequestParameters rp = new RequestParameters();
		// Any exception while building the parameters is only logged, and connectURL is then not
		// assigned here.
		try {
			rp.put("ac", "getmyorder");
			rp.put("uid", uid);
			rp.put("page", page_p);
			Log.d("MsgMyOrder", rp.toString());
			connectURL = "http://mall.example/api/mobile.php?" + rp.toString();
		} catch (Exception e) {
			Log.d("MsgMyOrder", "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		JSONObject json = null;
		JSONObject temp = null;
		JSONArray jsonArray = null;

		// A reply without data leaves page, page_count and orderList untouched and raises nothing;
		// a data value that is not an object makes getJSONObject throw JSONException.
		if (!jsonObj.has("data"))
			return;
		json = jsonObj.getJSONObject("data");
		if (json.has("page")) {
			page = json.getInt("page");
		}
		if (json.has("page_count")) {
			page_count = json.getInt("page_count");
		}
		if (!json.has("order_list")) {
			return;
		}
		jsonArray = json.getJSONArray("order_list");
		// Each element must be an object or getJSONObject throws and the loop stops, keeping the
		// orders already added.
		for (int i = 0; i < jsonArray.length(); i++) {
			OrderListInfo orderInfo = new OrderListInfo();
			temp = jsonArray.getJSONObject(i);
			if (temp.has("order_sn")) {
				// Order number and time are stored with a fixed display label in front, unlike the
				// other fields, which are copied as given; getString turns numeric values into
				// text.
				orderInfo.order_sn = "订单编号" + temp.getString("order_sn");
			}
			if (temp.has("order_time")) {
				orderInfo.order_time = "下单时间："
						+ temp.getString("order_time");
			}
			if (temp.has("total_fee")) {
				orderInfo.total_fee = temp.getString("total_fee");
			}
			if (temp.has("pay_status_name")) {
				orderInfo.pay_status_name = temp.getString("pay_status_name");
			}
			if (temp.has("order_status_name")) {
				orderInfo.order_status_name = temp
						.getString("order_status_name");
			}
			if (temp.has("order_id")) {
				orderInfo.order_id = temp.getString("order_id");
			}
			if (temp.has("order_status")) {
				orderInfo.order_status = temp.getString("order_status");
			}
			if (temp.has("shipping_status")) {
				orderInfo.shipping_status = temp.getString("shipping_status");
			}
			orderList.add(orderInfo);
		}
	}
}
