/*
 * Builds a POST registration request from a password, its confirmation and an email, each
 * URI-encoded into form parameters. The constructor fills the request fields of the base message,
 * setting postData before setContentLength is called. parseJSON overrides the base JSON hook and
 * reads the returned username and uid out of a nested "data" object.
 */
package com.zaltavan.module.usermanage.register.zaltavan;

import android.net.Uri;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgRegister extends zaltaVanMessage {

    public static final String MSGTITLE = "医网用户注册";

    public GoodDetail goodDetail;

    /**
     * Keep their empty defaults when the response lacks "data" or the matching key, since
     * parseJSON only assigns what it finds.
     */
    public String uid="";
    public String username="";

    public MsgRegister(IHttpListener listener, String password, String password2, String email) {
        super(listener);

        retry  = false;
        isJson = true;
        msgTitle = MSGTITLE;

        // 初始化发送方法
        setRequestMethod("POST");
        connectURL = "https://center.pharmacy.example/mobile.php?ac=register";

        RequestParameters rp = new RequestParameters();
        rp.put("password", Uri.encode(password));
        rp.put("password2", Uri.encode(password2));
        rp.put("email", Uri.encode(email));
        // Uri.encode leaves each value as ASCII, so the platform default charset used by getBytes
        // does not alter the encoded values.
        postData = rp.toString().getBytes();
        setContentLength();

    }

    @Override
    protected void parseJSON(JSONObject jsonObject) throws JSONException {
        // A missing "data", username or uid is skipped silently; a "data" value that is not an
        // object makes getJSONObject throw JSONException.
        if (jsonObject.has("data")) {
            JSONObject jsonObj = jsonObject.getJSONObject("data");
            if (jsonObj.has("username")) {
                username = jsonObj.getString("username");
            }
            if (jsonObj.has("uid")) {
                uid = jsonObj.getString("uid");
            }
        }
    }


}
