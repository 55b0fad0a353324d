/*
 * Builds the GET request that fetches a user's shop summary and turns its JSON reply into a
 * MyShopInfo. The constructor puts the action name and the email into a query string and stores
 * the full address in connectURL. The zaltaVanMessage base sends it, and parseJSON fills the
 * public myShopInfo from the reply. MyShopAction then passes that same message object on to its
 * listener.
 */
package com.zaltavan.module.myservice.shop;

import android.util.Log;

import com.zaltavan.module.shop.data.CollectInfo;
import com.zaltavan.module.shop.data.OrderListInfo;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgMyShop extends zaltaVanMessage {
	public static final String MSGTITLE = "我的商场";
	public MyShopInfo myShopInfo = new MyShopInfo();

	public MsgMyShop(IHttpListener listener,String uemail) {
		super(listener);
		isJson = true;
		msgTitle = MSGTITLE;

		{
			setRequestMethod("GET");
			RequestParameters requestParameters = new RequestParameters();
			// If putting the parameters fails, the exception is only logged and this constructor
			// leaves connectURL unassigned.
			try {
				requestParameters.put("ac","getmyshop");
				requestParameters.put("email",uemail);
				Log.d("MsgMyShop", requestParameters.toString());
				connectURL = "http://mall.example/api/mobile.php?" + requestParameters.toString();
 			}
			catch (Exception e) {
				Log.d("MsgMyShop", "Exception == "+e.getMessage());
			}
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Every key is optional: a missing "data" or field keeps the MyShopInfo default. All
		// values are read as strings, numbers included.
		if (jsonObj.has("data")){
			JSONObject json = jsonObj.getJSONObject("data");
			if (json.has("user_id")) {
				myShopInfo.user_id = json.getString("user_id");
			}
			if (json.has("user_money")) {
				myShopInfo.user_money = json.getString("user_money");
			}
			if (json.has("email")) {
				myShopInfo.email = json.getString("email");
			}
			if (json.has("bonus_sum")) {
				myShopInfo.bonus_sum = json.getString("bonus_sum");
			}
			if (json.has("order_sum")) {
				myShopInfo.order_sum = json.getString("order_sum");
			}
			if (json.has("collect_sum")) {
				myShopInfo.collect_sum = json.getString("collect_sum");
			}
			if (json.has("order")) {
				JSONArray jsonArray = json.getJSONArray("order");
				// Orders are appended in array order, so the activity's row positions follow the
				// reply's order array.
				for( int i =0; i < jsonArray.length(); i++){
					OrderListInfo item = new OrderListInfo();
					JSONObject temp = jsonArray.getJSONObject(i);
					if (temp.has("order_sn")) {
						// Order number and order time get a fixed label prepended here, so the
						// stored value is the label followed by the raw value, and the activity
						// shows it unchanged.
						item.order_sn = "订单编号" + temp.getString("order_sn");
					}
					if (temp.has("order_time")) {
						item.order_time = "下单时间：" + temp.getString("order_time");
					}
					if (temp.has("total_fee")) {
						item.total_fee = temp.getString("total_fee");
					}
					if (temp.has("pay_status_name")) {
						item.pay_status_name = temp.getString("pay_status_name");
					}
					if (temp.has("order_status_name")) {
						item.order_status_name = temp.getString("order_status_name");
					}
					if (temp.has("order_id")) {
						item.order_id = temp.getString("order_id");
					}

					myShopInfo.orderListInfo.add(item);
				}
			}
			if (json.has("collect")) {
				// The value is turned into text first so the empty forms can be checked before
				// getJSONObject is asked for an object.
				Object cc = json.get("collect");
				String aa = cc.toString();
				// an empty collection comes as "[]" or "null" instead of an object
				if (aa == null || aa.equals("[]") || aa.equals("null")) {
				} else {
					JSONObject collect = json.getJSONObject("collect");
					// A non-empty favourites value is an object whose values are the entries; its
					// keys are only used to reach them, and entries are read in the order names()
					// returns them.
					JSONArray array = collect.names();
					if(array != null) {
						for (int i =0; i< array.length(); i++) {
							String key = (String) array.get(i);
							if (collect.has(key)) {
								JSONObject t = collect.getJSONObject(key);
								CollectInfo item = new CollectInfo();
								if (t.has("rec_id")) {
									item.rec_id = t.getString("rec_id");
								}
								if (t.has("is_attention")) {
									item.is_attention = t.getString("is_attention");
								}
								if (t.has("goods_id")) {
									item.goods_id = t.getString("goods_id");
								}
								if (t.has("goods_name")) {
									item.goods_name = t.getString("goods_name");
								}
								if (t.has("market_price")) {
									item.market_price = t.getString("market_price");
								}

								if (t.has("shop_price")) {
									item.shop_price = t.getString("shop_price");
								}
								if (t.has("promote_price")) {
									item.promote_price = t.getString("promote_price");
								}

								if (t.has("goods_thumb")) {
									item.goods_thumb = t.getString("goods_thumb");
								}

								if (t.has("add_time")) {
									item.add_time = t.getString("add_time");
								}

								// Positions in collectListInfo are what MyShopActivity's row ids
								// and delete-button ids refer to.
								myShopInfo.collectListInfo.add(item);
							}
						}
					}
				}
			}
		}
	}
}
