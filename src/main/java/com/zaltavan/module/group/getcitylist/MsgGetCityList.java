/*
 * Sends a GET request for the city list and parses the JSON reply into City records. parseJSON
 * fills cityList from the "data" array, one City per element, in reply order.
 */
package com.zaltavan.module.group.getcitylist;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetCityList extends zaltaVanMessage {
	public static final String MSGTITLE = "城市列表";
	
	public MsgGetCityList(IHttpListener listener) {
		super(listener);
		isJson = true;
		this.msgTitle = MSGTITLE;
        setRequestMethod("GET");
        this.connectURL = "http://groupbuy.shop.example/api/mobile.php?ac=getcitylist";
	}
	
	/**
	 * Holds one city's fields as raw strings; a key missing from the element leaves that field
	 * null.
	 */
	public class City{
    	public String id;
		public String name;
		public String is_open;
		public String zm; 
		public String url;
    	public City(){
    	}
    }
	
	/**
	 * Stays null unless the reply had a "data" key; an empty array gives an empty list.
	 */
	public List<City> cityList;
	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if(jsonObj.has("data")){
			cityList = new ArrayList<City>();
			JSONArray data = jsonObj.getJSONArray("data");
			for(int i=0;i<data.length();i++){
				City s = new City();
				JSONObject json = data.getJSONObject(i);
				
				if(json.has("id"))s.id=json.getString("id");
				if(json.has("name"))s.name=json.getString("name");
				if(json.has("is_open"))s.is_open=json.getString("is_open");
				if(json.has("zm"))s.zm=json.getString("zm");
				if(json.has("url"))s.url=json.getString("url");
				cityList.add(s);
			}
		}
	}
	
}
