/*
 * Describes the GET request that deletes one collected item, with uid and cid placed in the query
 * string, and reads its JSON reply.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDelCollect extends zaltaVanMessage {
	public String result = "";
	public static final String MSGTITLE = "删除收藏";

	public GoodDetail goodDetail;

	public MsgDelCollect(IHttpListener listener, String uid, String cid) {
		super(listener);
		isJson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://mall.store.example/api/mobile.php?ac=delmycollect&uid=" + uid + "&cid=" + cid;
	}

	/**
	 * Success is judged only by a data key being present; its content is ignored, and without that
	 * key result stays empty.
	 */
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			result = "OK";
		}
	}
}
