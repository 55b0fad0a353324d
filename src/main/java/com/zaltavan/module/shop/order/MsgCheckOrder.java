/*
 * Builds the GET request for the checkorder call and parses its answer. When order is "true", the
 * request carries order, name and mobile and isJson is left unset; parseXML then pulls is_success,
 * content and sign out of the raw text. Otherwise name is sent only if non-empty, isJson is set,
 * and parseJSON copies the fields of the response's data object into orderInfo.
 */
package com.zaltavan.module.shop.order;

import android.net.Uri;
import android.util.Log;

import com.zaltavan.module.shop.data.OrderInfo;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCheckOrder extends zaltaVanMessage {

    public static final String MSGTITLE = "确认订单";

    /**
     * Created up front, so readers get an empty OrderInfo rather than null when data or any field
     * is missing.
     */
    public OrderInfo orderInfo = new OrderInfo();
    public String result = "";
    /**
     * Kept so callers can tell which branch the request took.
     */
    public String order = "";
    
    public String is_success;
    public String content;
    public String sign;

    public MsgCheckOrder(IHttpListener listen, String gid, String email, String num, String bonus, String order, String name, String mobile) {
        super(listen);

        msgTitle = MSGTITLE;
        setRequestMethod("GET");

        RequestParameters parameters = new RequestParameters();
        try {

            parameters.put("ac", "checkorder");
            parameters.put("gid", gid);
            parameters.put("email", email);
            parameters.put("num", num);
            parameters.put("bonus", bonus);
            this.order = order;
            // Only the exact string "true" selects this branch; "TRUE", null or anything else
            // takes the JSON branch.
            if (order != null && order.equals("true")) {
                parameters.put("order", order);
                // Name is percent-encoded for the query; mobile is passed as given.
                parameters.put("name", Uri.encode(name));
                parameters.put("mobile", mobile);
            } else {
                // Outside the order branch, a null or empty name is left out of the query
                // entirely.
                if (null != name&& !name.equals("")) {
                    parameters.put("name", Uri.encode(name));
                }
                parameters.put("mobile", mobile);
                isJson = true;
            }

            Log.d("MsgCheckOrder", parameters.toString());
            this.connectURL = "https://mall.shop.example/api/mobile.php?" + parameters.toString();
        } catch (Exception e) {
            Log.d("MsgCheckOrder", "Exception == " + e.getMessage());
        }

    }

    @Override
    protected void parseXML(InputStream is) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        // Reads to the end of the stream in 1024-byte chunks; the loop stops when read returns -1.
        while ((len = is.read(buffer)) > 0) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        // new String(byte[]) uses the platform default charset before the text is percent-decoded.
        String inStr = new String(outStream.toByteArray());
        inStr = Uri.decode(inStr);
        
        // Offsets 12, 9 and 6 are the lengths of "<is_success>", "<content>" and "<sign>", so each
        // substring starts right after its opening tag. A missing tag gives indexOf -1, and
        // substring then throws, ending parseXML with that exception.
        is_success = inStr.substring(inStr.indexOf("<is_success>") + 12, inStr.indexOf("</is_success>"));
        content = inStr.substring(inStr.indexOf("<content>") + 9, inStr.indexOf("</content>"));
        sign = inStr.substring(inStr.indexOf("<sign>") + 6, inStr.indexOf("</sign>"));       
    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {

        

        // Without data, orderInfo keeps its defaults; each key below is copied only if present.
        if (jsonObj.has("data")) {

            JSONObject json = jsonObj.getJSONObject("data");
            
            if (json.has("goods_id")) {
                orderInfo.goods_id = json.getString("goods_id");
            }
            if (json.has("user_id")) {
                orderInfo.user_id = json.getString("user_id");
            }
            if (json.has("bonus_use_status")) {
                orderInfo.bonus_use_status = json.getString("bonus_use_status");
            }
            if (json.has("bonus_sn")) {
                orderInfo.bonus_sn = json.getString("bonus_sn");
            }
            if (json.has("user_name")) {
                orderInfo.user_name = json.getString("user_name");
            }
            if (json.has("mobile")) {
                orderInfo.mobile = json.getString("mobile");
            }
            if (json.has("goods_name")) {
                orderInfo.goods_name = json.getString("goods_name");
            }
            if (json.has("price")) {
                orderInfo.price = json.getString("price");
            }
            if (json.has("num")) {
                orderInfo.num = json.getString("num");
            }
            if (json.has("user_bonus")) {
                orderInfo.user_bonus = json.getString("user_bonus");
            }
            if (json.has("total_price")) {
                orderInfo.total_price = json.getString("total_price");
            }
            if (json.has("user_account")) {
                orderInfo.user_account = json.getString("user_account");
            }
            if (json.has("bonus_formated")) {
                orderInfo.bonus_formated = json.getString("bonus_formated");
            }
            if (json.has("amount_formated")) {
                orderInfo.amount_formated = json.getString("amount_formated");
            }
            if (json.has("bonus_url")) {
                orderInfo.bonus_url = json.getString("bonus_url");
            }
        }
        
    }
}
