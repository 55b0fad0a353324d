/*
 * Request and reply for one page of the user's group orders. The constructor builds a GET URL
 * carrying ac, email and page. parseJSON fills the public fields and orderList from the reply's
 * data object. Any field the reply leaves out keeps its empty-string default.
 */
package com.zaltavan.module.myservice.group;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetMyTuan extends zaltaVanMessage{
	public static final String MSGTITLE = "我的限时抢购";
	public String userid = "" ;
	public String email = "" ;
	public String money = "" ;
	public String page = "" ;
	public String pagecount = "" ;
	/**
	 * parseJSON appends one MyTuanOrder per orderlist entry, so the list stays empty if the reply
	 * has no list.
	 */
	public List<MyTuanOrder> orderList = new ArrayList<MyTuanOrder>();
	
	
	public MsgGetMyTuan(IHttpListener listener,String email, String page) {
		super(listener);
		
		isJson = true;
		this.msgTitle = MSGTITLE;
		
		setRequestMethod("GET");
		
		RequestParameters parameters = new RequestParameters();
		try {
			parameters.put("ac", "getmytuan");
			parameters.put("email",email);
			parameters.put("page",page);
			

			connectURL = "http://groupbuy.example/api/mobile.php?"
					+ parameters.toString();
		} catch (Exception e) {
			Log.d("MsgMyShop","Exception == "+e.getMessage());
		}
	}//end method constructor
	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Without a data object nothing is changed, so callers see empty fields and an empty list.
		if(jsonObj.has("data")){
			JSONObject json = jsonObj.getJSONObject("data");
			if(json.has("userid"))
	   			userid = json.getString("userid");
			if(json.has("email"))
	   			email = json.getString("email");
			if(json.has("money"))
	   			money = json.getString("money");
			if(json.has("page"))
	   			page = json.getString("page");
			if(json.has("pagecount"))
	   			pagecount = json.getString("pagecount");
			if(json.has("orderlist")) {
				JSONArray jsonArray = json.getJSONArray("orderlist");
				
				for(int i=0; i<jsonArray.length(); i++) {
					MyTuanOrder item = new MyTuanOrder();
					
					JSONObject temp = jsonArray.getJSONObject(i);
					
					if(temp.has("id"))
			   			item.id = temp.getString("id");
					if(temp.has("order_sn"))
			   			item.order_sn = temp.getString("order_sn");
					if(temp.has("name"))
			   			item.name = temp.getString("name");
					if(temp.has("total_price"))
			   			item.total_price = temp.getString("total_price");
					if(temp.has("pay_status"))
			   			item.pay_status = temp.getString("pay_status");
					if(temp.has("create_time"))
			   			item.create_time = temp.getString("create_time");
					if(temp.has("url"))
			   			item.url = temp.getString("url");
					
					orderList.add(item);
				}
			}
			
			
		}//end if(jsonObj)
	}//end method parseJSON
}//end class MsgGetMyTuan
