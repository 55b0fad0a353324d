/*
 * Builds a GET login request whose query string carries the account name, password, type, req_id
 * and api_secret. On a JSON reply it copies the returned account fields into its public strings.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgLogin extends zaltaVanMessage {
	private static final String tag = "MsgLogin";
	public static final String MSGTITLE = "康源登陆";
	public String uid;
	/**
	 * The constructor's name parameter shadows this field, so the field stays null until parseJSON
	 * sets it.
	 */
	public String name;
	public String email;
	public String mobile;
	public String is_doctor;
	public String nickname;
	public String app_ticket;

	public MsgLogin(IHttpListener listener, String name,String psw,String type) {
		super(listener);
		this.isJson = true;
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("GET");
		this.connectURL = "http://passport.medportal.example/login?";
		RequestParameters parameters = new RequestParameters();
		try {
			parameters.put("req_id", req_id);
			parameters.put("name", name);
			parameters.put("psw", psw);
			// The same password value fills both psw and psw2.
			parameters.put("psw2", psw);
			parameters.put("api_secret",api_secret);
			parameters.put("type",type);
			Log.d("MsgIpaiLogin", "login parameters prepared");
			this.connectURL = this.connectURL+ parameters.toString();
		} catch (Exception e) {
			// If building the parameters fails, connectURL keeps the bare login address with no
			// query.
			Log.d(tag, "Exception == " + e.getMessage());
		}
	}
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Each field is set only when its key is present, so a missing key leaves the earlier
		// value, which is null on a fresh object.
		if(jsonObj.has("uid")){
			uid=jsonObj.getString("uid");
		}        
		if(jsonObj.has("name")){
			name=jsonObj.getString("name");
		} 
		if(jsonObj.has("email")){
			email=jsonObj.getString("email");
		} 
		if(jsonObj.has("mobile")){
			mobile=jsonObj.getString("mobile");
		} 
		if(jsonObj.has("is_doctor")){
			is_doctor=jsonObj.getString("is_doctor");
		} 
		if(jsonObj.has("nickname")){
			nickname=jsonObj.getString("nickname");
		} 
		if(jsonObj.has("app_ticket")){
			app_ticket=jsonObj.getString("app_ticket");
		}
	}

}
