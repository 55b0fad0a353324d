/*
 * Builds a GET request that adds goods to a collection, and reads the JSON reply. The reply counts
 * as successful only when it carries a data key.
 */
package com.zaltavan.module.shop.collect;

import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgAddCollect extends zaltaVanMessage {
    public final static String MSGTITLE = "添加收藏";
    public String result = "";
    public GoodDetail goodDetail;

    public MsgAddCollect(IHttpListener listener, String gid, String email) {
        super(listener);
        isJson = true;
        msgTitle = MSGTITLE;
        this.setRequestMethod("GET");
        // gid is appended without encoding, so characters such as & or + in it change the query;
        // email is URL-encoded.
        connectURL = "http://shop.example/api/mobile.php?ac=addcollect" + "&gid=" + gid + "&email=" + encode(email);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    
    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        // Any data value, even an empty one, sets result to "OK"; without the key, result keeps
        // its empty default.
        if (jsonObj.has("data")) {
            result = "OK";
        }
    }
}
