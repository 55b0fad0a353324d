/*
 * Builds the zaltavan JSON login POST from password and email, and pulls uid and username from the
 * reply's data object.
 */
package com.zaltavan.module.usermanage.login.zaltavan;

import android.net.Uri;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgLogin extends zaltaVanMessage {

	public GoodDetail goodDetail;
	public static final String MSGTITLE = "用户登录";
	public String uid = "";
	public String username = "";

	public MsgLogin(IHttpListener httpListener, String password, String email) {

		super(httpListener);

		isJson = true;
		retry = false;
		msgTitle = MSGTITLE;
		setRequestMethod("POST");
		connectURL = "https://login.example/mobile.php?ac=login";

		RequestParameters params = new RequestParameters();
		// Each value is URI-encoded before it goes into the parameter set.
		params.put("password", Uri.encode(password));
		params.put("email", Uri.encode(email));

		postData = params.toString().getBytes();

		// This is called after postData is assigned, so it works on the final body.
		setContentLength();
	}

	@Override
	protected void parseJSON(JSONObject json) throws JSONException {
		// {"data":{"status":1,"username":"user","uid":"1"},"msg":"\u767b\u5f55\u6210\u529f"}
		if (json.has("data")) {
			JSONObject dataObject = json.getJSONObject("data");
			if (dataObject.has("username")) {
				username = dataObject.getString("username");
			}
			if (dataObject.has("uid")) {
				uid = dataObject.getString("uid");
			}
		}
	}

}
