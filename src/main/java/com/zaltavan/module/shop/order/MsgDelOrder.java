/*
 * Builds the JSON GET request for delmyorder with the user and order ids. parseJSON only checks
 * for a data key, setting result to "OK" when it is present.
 */
package com.zaltavan.module.shop.order;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDelOrder extends zaltaVanMessage {

    public final static String MSGTITLE = "取消订单";

    public GoodDetail goodDetail;
    /**
     * Empty until a response with data arrives; "OK" is the only other value set here.
     */
    public String result = "";

    public MsgDelOrder(IHttpListener listen, String uid, String oid) {
        super(listen);

        // JSON parsing is selected for this message regardless of its parameters.
        this.isJson = true;
        msgTitle = MSGTITLE;
        setRequestMethod("GET");

        RequestParameters parameters = new RequestParameters();
        try {

            parameters.put("ac", "delmyorder");
            parameters.put("uid", uid);
            parameters.put("oid", oid);

            Log.d("MsgDelOrder", parameters.toString());
            connectURL = "https://mall.shop.example/api/mobile.php?" + parameters.toString();
        } catch (Exception e) {
            Log.d("MsgDelOrder", "Exception == " + e.getMessage());
        }

    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {

        if (jsonObj.has("data")) {
            result = "OK";
        }

    }
}
