/*
 * Builds the GET request that adds a voucher code to a user's account and records whether the
 * reply carried data. AddBonusAction sends it, and the activity reacts only to the success
 * callback.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加抵用券
 *
 */
public class MsgAddBonus extends zaltaVanMessage {
    public static final String MSGTITLE = "添加抵用券";
    public GoodDetail goodDetail;
    public String result = "";

    public MsgAddBonus(IHttpListener handler, String uid, String code) {
        super(handler);
        this.isJson = true;
        this.msgTitle = MSGTITLE;
        setRequestMethod("GET");
        RequestParameters requestParams = new RequestParameters();
        try {
            //方法
            requestParams.put("ac", "addmybonus");
            //uid
            requestParams.put("uid", uid);
            //抵用券的卡号
            requestParams.put("oid", code);
            Log.d("MsgAddBonus", requestParams.toString());
            connectURL = "https://mall.shop.example/api/mobile.php" + "?"
                    + requestParams.toString();
        } catch (Exception e) {
            // A failure while building the parameters is only logged, and connectURL is then left
            // unassigned here.
            Log.d("MsgAddBonus", "Exception == " + e.getMessage());
        }
    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        if (jsonObj.has("data")) {
            // result becomes OK only when the reply has a data key, whose content is never read;
            // otherwise result stays empty.
            result = "OK";
        }
    }
}
