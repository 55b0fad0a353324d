/*
 * Builds a GET request that reports the unkey, imei and source values as query parameters on a
 * fixed stat URL. The parameters are rendered with toString into the query string, so the URL is
 * fixed at construction time.
 */
package com.zaltavan;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

public class MsgWapData extends zaltaVanMessage {
    public MsgWapData(IHttpListener listener, String unkey, String imei,
            String source) {
        super(listener);
        setRequestMethod("GET");
        RequestParameters parameters = new RequestParameters();
        try {
            parameters.put("unkey", unkey);
            parameters.put("imei", imei);
            parameters.put("source", source);
            Log.d("MsgWapData", parameters.toString());
            // If any put above throws, the catch only logs and connectURL is left unset.
            connectURL = "http://wapdata.shopsite.example/index.php?action=stat&" + parameters.toString();
        } catch (Exception e) {
            Log.d("MsgWenda", "Exception == " + e.getMessage());
        }

    }
}
