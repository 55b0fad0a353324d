/*
 * A POST StringRequest that carries a form parameter map and reports failures to the same listener
 * as successes.
 */
package com.zaltavan.request.params;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ParamsStringRequest extends StringRequest {
    private Map<String, String> params;

    public ParamsStringRequest(String url, Map<String, String> params, final StringResponseListener listener) {
        super(url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors arrive as a null response, so listeners tell failure
                // from success by checking for null.
                if (listener != null) listener.onResponse(null);
            }
        });
        // Volley reads this map through getParams to build the POST body; a null map sends no
        // body.
        this.params = params;
    }

    // 返回构造时传入的map
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
