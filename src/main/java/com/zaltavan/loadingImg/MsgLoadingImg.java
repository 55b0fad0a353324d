/*
 * GET request for the loading-page images that parses the JSON "data" array into the url list of
 * strings. Retry is off.
 */
package com.zaltavan.loadingImg;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgLoadingImg extends zaltaVanMessage {
    public List<String> url = new ArrayList<String>();

    public MsgLoadingImg(IHttpListener listener) {
        super(listener);
        msgTitle = "loadpageImg";
        // With isJson set, AbstractAction checks the result field before calling it a success.
        isJson = true;
        retry = false;
        setRequestMethod("GET");
        connectURL = "http://mall.shopsite.example/api/mobile.php?ac=getloadpage";

    }

    @Override
    protected void parseJSON(JSONObject jsonObj) throws JSONException {
        // If "data" is missing, url stays empty and no error is raised.
        if (jsonObj.has("data")) {
            JSONArray jsa = jsonObj.getJSONArray("data");
            for (int i = 0; i < jsa.length(); i++) {
                String str = jsa.getString(i);
                url.add(str);
            }
        }
    }
}
