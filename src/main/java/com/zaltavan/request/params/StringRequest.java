/*
 * A Volley POST request that decodes the response body into a String and hands it to a
 * StringResponseListener.
 */
package com.zaltavan.request.params;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {

    private StringResponseListener listener;

    public StringRequest(String url, StringResponseListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        // Uses a 20000 ms timeout, one retry and a backoff multiplier of 1, so the retry's timeout
        // grows to 20000 + 20000 × 1 = 40000 ms.
        setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = "";
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("Unsupported Encoding of %s using %s", parsed, "utf-8");
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the response is dropped silently.
        if (listener != null) listener.onResponse(response);
    }

    public interface StringResponseListener {
        void onResponse(String response);
    }
}
