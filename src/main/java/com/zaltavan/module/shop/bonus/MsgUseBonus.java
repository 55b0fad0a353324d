/*
 * Builds a GET request with ac=usemybonus plus the order's goods id, email, quantity and goods
 * price, and parses the reply's user_bonus list into Bonus objects. The constructor only encodes
 * the five parameters into connectURL. parseJSON later fills gid, email, num and items from the
 * reply's data object. Callers read items once the message reports success.
 */
package com.zaltavan.module.shop.bonus;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgUseBonus extends zaltaVanMessage {
    public static final String MSGTITLE = "使用抵用劵";

    /**
     * These fields start empty because the constructor does not set them from its arguments; only
     * parseJSON fills them, from the reply's data object.
     */
    public String gid = "";

    public String email = "";

    public String num = "";

    /**
     * Filled by parseJSON with one Bonus per user_bonus entry, in reply order; entries are
     * appended and the list is never cleared here.
     */
    public ArrayList<Bonus> items = new ArrayList<Bonus>();


    public MsgUseBonus(IHttpListener listener, String gid, String email,
            String num, String goodsprice) {
        super(listener);
        this.isJson = true;
        this.msgTitle = MSGTITLE;
        setRequestMethod("GET");// 连接方式
        RequestParameters parameters = new RequestParameters();
        try {// 拼接url
            parameters.put("ac", "usemybonus");
            parameters.put("gid", gid);
            parameters.put("email", email);
            parameters.put("num", num);
            parameters.put("goodsprice", goodsprice);
            Log.d("MsgUseBonus", parameters.toString());
            this.connectURL = "https://mall.store.example/api/mobile.php?" + parameters.toString();
        } catch (Exception e) {
            Log.d("MsgUseBonus", "Exception == " + e.getMessage());
        }
    }


    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        // Without a data object nothing is parsed, so gid, email, num and items all stay empty.
        if (jsonObj.has("data")) {
            JSONObject json = jsonObj.getJSONObject("data");
            if (json.has("gid")) {
                this.gid = json.getString("gid");
            }
            if (json.has("email")) {
                this.email = json.getString("email");
            }

            if (json.has("num")) {
                this.num = json.getString("num");
            }
            if (json.has("user_bonus")) {
                // The raw value is checked as text because JSONObject.NULL prints as "null", and
                // both null and "[]" return here before getJSONArray runs; any other non-array
                // value still reaches getJSONArray, which throws a JSONException out of parseJSON.
                Object value = json.get("user_bonus");
                String valueString = value.toString();
                if (null == valueString || valueString.equals("null")
                        || valueString.equals("[]")) {
                    return;
                }// 判断的如果列表不存在可能后面就不能解析了，所以这里加上判断
                JSONArray jsonArray = json.getJSONArray("user_bonus");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Keys missing from an entry leave the matching Bonus field at its default;
                    // for example, an entry holding only bonus_sn and type_money yields a Bonus
                    // with just those two set. Both date spellings (use_start_date/use_startdate,
                    // use_end_date/use_enddate) are copied into separate fields.
                    Bonus item = new Bonus();
                    JSONObject temp = jsonArray.getJSONObject(i);
                    if (temp.has("type_id")) {
                        item.type_id = temp.getString("type_id");
                    }
                    if (temp.has("type_name")) {
                        item.type_name = temp.getString("type_name");
                    }
                    if (temp.has("type_money")) {
                        item.type_money = temp.getString("type_money");
                    }
                    if (temp.has("bonus_id")) {
                        item.bonus_id = temp.getString("bonus_id");
                    }
                    if (temp.has("bonus_sn")) {
                        item.bonus_sn = temp.getString("bonus_sn");
                    }
                    if (temp.has("use_start_date")) {
                        item.use_start_date = temp.getString("use_start_date");
                    }
                    if (temp.has("use_end_date")) {
                        item.use_end_date = temp.getString("use_end_date");
                    }
                    if (temp.has("use_startdate")) {
                        item.use_startdate = temp.getString("use_startdate");
                    }
                    if (temp.has("use_enddate")) {
                        item.use_enddate = temp.getString("use_enddate");
                    }
                    items.add(item);
                }
            }
        }// end 第一个data
    }
}
