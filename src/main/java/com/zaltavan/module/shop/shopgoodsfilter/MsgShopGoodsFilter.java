/*
 * Builds and parses the GET request for one goods-filter list of categories, brands or areas. The
 * constructor picks endpoint and title from the type constant and cid, and parseJSON fills
 * itemList from the reply's data array, while the calling action uses the URL as its cache key.
 */
package com.zaltavan.module.shop.shopgoodsfilter;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  * 商品品牌，分类列表
*/
public class MsgShopGoodsFilter extends zaltaVanMessage {
	/**
	 * Stays null until a reply containing a data key is parsed; each such parse replaces the list
	 * rather than appending to it.
	 */
	public List<ShopGoodsFilter> itemList;

	private final String MSGTITLE1 = "商城分类";
	private final String MSGTITLE2 = "商城品牌";
	private final String MSGTITLE3 = "商城地区列表";
	
	public static final String FILTER_AREA = "area";
	public static final String FILTER_BRAND = "brand";
	public static final String FILTER_CATEGORY = "category";
	
	/**
	 * type must be non-null and one of the three FILTER constants; any other value assigns neither
	 * msgTitle nor connectURL here.
	 */
	public MsgShopGoodsFilter(IHttpListener listener, String cid, String type) {
		super(listener);
		isJson = true;
		setRequestMethod("GET");
		if(type.equals(FILTER_AREA)){
			this.msgTitle = MSGTITLE3;
			connectURL = "http://mall.shop.example/api/mobile.php?ac=getarealist&cid=" + cid;
		}else if(type.equals(FILTER_BRAND)){
			this.msgTitle = MSGTITLE2;
			connectURL = "http://mall.shop.example/api/mobile.php?ac=getbrandlist&cid=" + cid;
		}else if(type.equals(FILTER_CATEGORY)){
			this.msgTitle = MSGTITLE1;
			// Only the category list may omit cid: with cid "12" the URL ends in
			// getcategorylist&cid=12, while a null or empty cid drops the parameter entirely.
			if(cid != null  && !cid.equals("")){
				connectURL = "http://mall.shop.example/api/mobile.php?ac=getcategorylist&cid=" + cid;
			}else{
				connectURL = "http://mall.shop.example/api/mobile.php?ac=getcategorylist";
			}
			
		}

	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			itemList = new ArrayList<ShopGoodsFilter>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				ShopGoodsFilter item = new ShopGoodsFilter();
				// Each key is optional; an absent key leaves the item's field at its empty-string
				// default, so one item type serves categories, brands and areas.
				if (js.has("url")) {
					item.url = js.getString("url");
				}
				if (js.has("cat_id")) {
					item.cat_id = js.getString("cat_id");
				}
				if (js.has("cat_name")) {
					item.cat_name = js.getString("cat_name");
				}
				if (js.has("parent_id")) {
					item.parent_id = js.getString("parent_id");
				}
				if (js.has("is_show")) {
					item.is_show = js.getString("is_show");
				}
				if (js.has("brand_id")) {
					item.brand_id = js.getString("brand_id");
				}
				if (js.has("brand_name")) {
					item.brand_name = js.getString("brand_name");
				}
				if (js.has("attr_value")) {
					item.attr_value = js.getString("attr_value");
				}
				if(js.has("aid")){
					item.aid = js.getString("aid");
				}
				itemList.add(item);
			}

		}
	}
}
