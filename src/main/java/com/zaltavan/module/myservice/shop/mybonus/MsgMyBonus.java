/*
 * Builds the GET request for one page of a user's vouchers and parses the reply into items, page
 * and page_count. MyBonusAction builds a new one on every execute, so items starts empty for each
 * page. The activity reads all three fields after a successful reply.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import android.util.Log;

import com.zaltavan.module.shop.bonus.Bonus;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的抵用券查询
 *
 */
public class MsgMyBonus extends zaltaVanMessage {
    public static final String MSGTITLE = "我的抵用劵";
    public ArrayList<Bonus> items = new ArrayList<Bonus>();
    /**
     * Both stay 0 when the reply lacks these keys.
     */
    public int page = 0;
    public int page_count = 0;

    /**
     * page is sent exactly as given; the activity passes its int counter turned into a string.
     */
    public MsgMyBonus(IHttpListener handler, String uid, String page) {
        super(handler);
        this.isJson = true;
        this.msgTitle = MSGTITLE;
        setRequestMethod("GET");
        RequestParameters requestParams = new RequestParameters();
        try {
            //方法
            requestParams.put("ac", "getmybonus");
            //uid
            requestParams.put("uid", uid);
            //页数
            requestParams.put("page", page);

            Log.d("MsgMyBonus", requestParams.toString());
            connectURL = "https://mall.shop.example/api/mobile.php" + "?"
                    + requestParams.toString();
        } catch (Exception e) {
            // If building the parameters throws, the error is only logged and connectURL is not
            // assigned here.
            Log.d("MsgMyBonus", "Exception == " + e.getMessage());
        }
    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        // Every key is optional and a missing one keeps its default, so a reply without data gives
        // no items and page and page_count of 0.
        if (jsonObj.has("data")) {
            JSONObject data = jsonObj.getJSONObject("data");
            if (data.has("page")) {
                page = data.getInt("page");
            }
            if (data.has("page_count")) {
                page_count = data.getInt("page_count");
            }
            if (data.has("bonus_list")) {
                // 抵用券集合
                JSONArray list = data.getJSONArray("bonus_list");

                // Each entry becomes a new Bonus, added in reply order. Fields absent from an
                // entry keep the values Bonus gives them, and getJSONObject throws JSONException
                // if an entry is not an object.
                for (int i = 0; i < list.length(); i++) {
                    Bonus item = new Bonus();
                    JSONObject temp = list.getJSONObject(i);

                    if (temp.has("type_name")) {
                        item.type_name = temp.getString("type_name");
                    }

                    if (temp.has("type_money")) {
                        item.type_money = temp.getString("type_money");
                    }

                    if (temp.has("bonus_sn")) {
                        item.bonus_sn = temp.getString("bonus_sn");
                    }

                    if (temp.has("use_enddate")) {
                        item.use_enddate = temp.getString("use_enddate");
                    }

                    if (temp.has("status")) {
                        item.status = temp.getString("status");
                    }

                    items.add(item);
                }
            }
        }
    }
}
