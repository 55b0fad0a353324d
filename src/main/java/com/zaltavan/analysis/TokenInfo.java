/*
 * Parses a token response string into access token, expiry and uid fields.
 */
package com.zaltavan.analysis;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TokenInfo implements Serializable {

    public String accessToken;
    public int expiresIn;
    public String uid;

    /**
     * Malformed text is only logged and leaves the fields as they were. A valid JSON value that is
     * not an object causes a ClassCastException, which this catch does not handle.
     */
    public void parseToken(String json) {
        JSONTokener parser = new JSONTokener(json);

        try {
            JSONObject object = (JSONObject) parser.nextValue();

            accessToken = object.optString("access_token");
            object.optString("remind_in");
            expiresIn = object.optInt("expires_in");
            uid = object.optString("uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

};
