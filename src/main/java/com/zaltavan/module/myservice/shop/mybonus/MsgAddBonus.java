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
        RequestParameters arrayParam1 = new RequestParameters();
        try {
            //方法
            arrayParam1.put("ac", "addmybonus");
            //uid
            arrayParam1.put("uid", uid);
            //抵用券的卡号
            arrayParam1.put("oid", code);
            Log.d("MsgAddBonus", arrayParam1.toString());
            connectURL = "https://mall.shop.example/api/mobile.php" + "?"
                    + arrayParam1.toString();
        } catch (Exception e) {
            Log.d("MsgAddBonus", "Exception == " + e.getMessage());
        }
    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        if (jsonObj.has("data")) {
            result = "OK";
        }
    }
}
