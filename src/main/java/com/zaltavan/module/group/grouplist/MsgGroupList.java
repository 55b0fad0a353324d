/*
 * Sends a GET request to a caller-supplied URL and turns the JSON reply into a list of GroupList
 * items. parseJSON reads each "data" element into a GroupList, completes relative thumbnail paths
 * into absolute URLs, and passes any embedded "detail" text to that item's own MsgGroupDetail.
 */
package com.zaltavan.module.group.grouplist;

import android.graphics.Bitmap;

import com.zaltavan.module.group.detail.MsgGroupDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgGroupList extends zaltaVanMessage {
	public static final String MSGTITLE = "限时抢购列表";
	
	public MsgGroupList(IHttpListener listener,String url) {
		super(listener);
		isJson = true;
		this.msgTitle = MSGTITLE;
        setRequestMethod("GET");
        this.connectURL = url;
	}
	
	/**
	 * One list item; isThumbBitmapLoading and thumbBitmap are filled in later by the list adapter,
	 * not by parsing.
	 */
	public class GroupList{
		public boolean isThumbBitmapLoading = false;
		public Bitmap thumbBitmap;
		
    	public String id;
		public String name; 
		public String sub_name; 
		public String current_price_format;
		public String origin_price_format;
		public String deal_success_num;
		public String thumb;
		public String url;
		/**
		 * Each item gets its own MsgGroupDetail, created with no listener, so its detail data is
		 * held without a separate request.
		 */
		public MsgGroupDetail detail = new MsgGroupDetail(null,"");
    	public GroupList(){
    	}
    }
	public ArrayList<GroupList> groupLists;
	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if(jsonObj.has("data")){
			groupLists = new ArrayList<GroupList>();
			JSONArray data = jsonObj.getJSONArray("data");
			for(int i=0;i<data.length();i++){
				GroupList s = new GroupList();
				JSONObject json = data.getJSONObject(i);
				
				// per item, so an item without "detail" does not reuse the previous one
				JSONObject detail = null;
				
				if(json.has("id"))s.id=json.getString("id");
				if(json.has("name"))s.name=json.getString("name");
				if(json.has("sub_name"))s.sub_name=json.getString("sub_name");
				if(json.has("current_price_format"))s.current_price_format=json.getString("current_price_format");
				if(json.has("origin_price_format"))s.origin_price_format=json.getString("origin_price_format");
				if(json.has("deal_success_num"))s.deal_success_num=json.getString("deal_success_num");
				if(json.has("thumb")){
					s.thumb=json.getString("thumb");
					if(!s.thumb.startsWith("http://")){
						s.thumb="http://groupbuy.shop.example/"+s.thumb.substring(2);
					}
				}
				if(json.has("url"))s.url=json.getString("url");
				
				if(json.has("detail")){
					// The detail value is read as text and wrapped under a "data" key to form a
					// new JSON object for parseJSON2.
					detail = new JSONObject("{\"data\":"+json.getString("detail")+"}");
				}
				if(detail!=null){
					s.detail.parseJSON2(detail);
				}
				// The item id is copied into its detail even when the element had no "detail" key.
				s.detail.id = s.id;
				
				groupLists.add(s);
				
			}
		}
	}
	
}
