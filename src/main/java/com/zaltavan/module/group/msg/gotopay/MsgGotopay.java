/*
 * Builds the order-creation request and reads back order details and a signed payment string. With
 * is_medicine_net 1 it sends consignee, region and address as a POST body; otherwise it sends a
 * plain GET. parseJSON fills the order fields from "data". parseXML instead slices is_success,
 * content and sign out of tagged text and falls back to JSON to take the error msg.
 */
package com.zaltavan.module.group.msg.gotopay;

import android.net.Uri;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgGotopay extends zaltaVanMessage {
	public static final String MSGTITLE = "生成订单";

	public String order_id;
	public String order_sn;
	public String goods_name;
	public String total_price;
	public String is_success;
	public String content;
	public String sign;

	public MsgGotopay(IHttpListener listener, String gid, String num,
			String userid, String mobile, int is_medicine_net,
			String consignee, String region, String address) {
		super(listener);
		msgTitle = MSGTITLE;
		/* is_medicine_net == 1表示需要填写收货信息 */
		if (is_medicine_net == 1) {
			setRequestMethod("POST");
		} else {
			setRequestMethod("GET");
		}

		if (is_medicine_net == 1) {
			// region is inserted as given between the encoded consignee and address, so it must
			// supply its own leading & and encoding, the shape getSelectedRegionIDs produces.
			String data = "consignee=" + URLEncoder.encode(consignee) + region
					+ "&address=" + URLEncoder.encode(address);
			postData = data.getBytes();
		}

		connectURL = "https://tuan.zaltavan.cn/api/mobile.php?ac=gotopay&gid="
				+ gid + "&num=" + num + "&userid=" + userid + "&mobile="
				+ mobile;
	}

	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}

		out.close();
		// Decodes with the platform default charset; the whole text is then URI-decoded before the
		// tags are searched.
		String inStr = new String(out.toByteArray());
		inStr = Uri.decode(inStr);

		try {
			// Each offset is the length of the opening tag (12, 9 and 6); for example
			// "<sign>ab</sign>" at position 0 gives substring(6, 8), which is "ab". A missing tag
			// makes indexOf return -1 and substring throw, which lands in the catch; fields
			// already taken keep their values.
			is_success = inStr.substring(inStr.indexOf("<is_success>") + 12,
					inStr.indexOf("</is_success>"));
			content = inStr.substring(inStr.indexOf("<content>") + 9,
					inStr.indexOf("</content>"));
			sign = inStr.substring(inStr.indexOf("<sign>") + 6,
					inStr.indexOf("</sign>"));
		} catch (Throwable e) {
			// not XML: the response is a JSON error message
			JSONObject json = new JSONObject(inStr);
			// A reply that is neither tagged text nor JSON makes the constructor throw a
			// JSONException out of parseXML.
			if (json.has("msg")) {
				msg = json.getString("msg");
			}
			return;
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			JSONObject json = jsonObj.getJSONObject("data");
			if (json.has("order_id")) {
				order_id = json.getString("order_id");
			}
			if (json.has("order_sn")) {
				order_sn = json.getString("order_sn");
			}
			if (json.has("goods_name")) {
				goods_name = json.getString("goods_name");
			}
			if (json.has("total_price")) {
				total_price = json.getString("total_price");
			}
			if (json.has("is_success")) {
				is_success = json.getString("is_success");
			}
			if (json.has("content")) {
				content = json.getString("content");
			}
			if (json.has("sign")) {
				sign = json.getString("sign");
			}
		}
	}
}
