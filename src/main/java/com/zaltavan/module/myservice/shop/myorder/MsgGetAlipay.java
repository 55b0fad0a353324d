/*
 * Builds a GET request for an order's payment parameters and reads the reply. The constructor sets
 * isJson to false, adds ac and oid as query parameters, and picks one of two hosts by flg.
 * parseXML fills is_success, content and sign by cutting text out from between tag pairs.
 * parseJSON copies the fields of a "data" object into orderInfo.
 */
package com.zaltavan.module.myservice.shop.myorder;

import android.net.Uri;
import android.util.Log;

import com.zaltavan.module.shop.data.OrderInfo;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetAlipay extends zaltaVanMessage {

	public static final String MSGTITLE = "获取交易参数";
	/**
	 * Accepted values of flg; any other value leaves connectURL as it was before the switch.
	 */
	public static final int SHOP = 1;
	public static final int GROUP = 2;

	/**
	 * Filled only by parseJSON; a key missing from "data" leaves that field at OrderInfo's
	 * default.
	 */
	public OrderInfo orderInfo = new OrderInfo();
	/**
	 * These three are set only by parseXML; ShopOrderDetailActivity treats is_success "T" as
	 * success and passes content to Alipay.
	 */
	public String is_success;
	public String content;
	public String sign;

	public MsgGetAlipay(IHttpListener listener, int flg, String oid) {
		super(listener);

		isJson = false;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");

		RequestParameters parameters = new RequestParameters();
		try {
			parameters.put("ac", "getalipay");
			parameters.put("oid", oid);

			switch (flg) {
			case SHOP:
				connectURL = "https://mall.store.example/api/mobile.php?" + parameters.toString();
				break;
			case GROUP:
				connectURL = "https://tuan.store.example/api/mobile.php?" + parameters.toString();
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.d("MsgGetAlipay", "Exception == " + e.getMessage());
		}

	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Reads until read returns 0 or -1, so the whole body is collected before any parsing.
		while ((len = inStream.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		out.close();
		// Decodes the bytes with the platform default charset, then percent-decodes the whole
		// text, so encoded tag contents come back readable.
		String inStr = Uri.decode(new String(out.toByteArray()));
		// Each offset is the length of the opening tag (12 for "<is_success>", 9 for "<content>",
		// 6 for "<sign>"). For "<sign>ab</sign>" the start is 0+6=6 and the end is 8, giving "ab".
		// Only the first pair of each tag counts. If a tag is missing, indexOf gives -1, substring
		// throws, and the exception leaves parseXML.
		is_success = inStr.substring(inStr.indexOf("<is_success>") + 12, inStr.indexOf("</is_success>"));
		content = inStr.substring(inStr.indexOf("<content>") + 9, inStr.indexOf("</content>"));
		sign = inStr.substring(inStr.indexOf("<sign>") + 6, inStr.indexOf("</sign>"));
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			JSONObject json = jsonObj.getJSONObject("data");
			if (json.has("goods_id")) {
				orderInfo.goods_id = json.getString("goods_id");
			}
			if (json.has("user_id")) {
				orderInfo.user_id = json.getString("user_id");
			}
			if (json.has("bonus_use_status")) {
				orderInfo.bonus_use_status = json.getString("bonus_use_status");
			}
			if (json.has("bonus_sn")) {
				orderInfo.bonus_sn = json.getString("bonus_sn");
			}
			if (json.has("user_name")) {
				orderInfo.user_name = json.getString("user_name");
			}
			if (json.has("mobile")) {
				orderInfo.mobile = json.getString("mobile");
			}
			if (json.has("goods_name")) {
				orderInfo.goods_name = json.getString("goods_name");
			}
			if (json.has("price")) {
				orderInfo.price = json.getString("price");
			}
			if (json.has("num")) {
				orderInfo.num = json.getString("num");
			}
			if (json.has("user_bonus")) {
				orderInfo.user_bonus = json.getString("user_bonus");
			}
			if (json.has("total_price")) {
				orderInfo.total_price = json.getString("total_price");
			}
			if (json.has("user_account")) {
				orderInfo.user_account = json.getString("user_account");
			}
			if (json.has("bonus_formated")) {
				orderInfo.bonus_formated = json.getString("bonus_formated");
			}
			if (json.has("amount_formated")) {
				orderInfo.amount_formated = json.getString("amount_formated");
			}
			if (json.has("bonus_url")) {
				orderInfo.bonus_url = json.getString("bonus_url");
			}
		}
	}
}
