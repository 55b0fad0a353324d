/*
 * Holds the process-wide Volley RequestQueue and hands out request factories and empty MapParams.
 */
package com.zaltavan.request.params;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class NetworkHelper {

    private static RequestQueue requestQueue;

    /**
     * init must run first: before it, the factory receives a null queue.
     */
    public static RequestFactory createFactory() {
        return new VolleyRequestFactory(requestQueue);
    }

    public static Params createParams() {
        return new MapParams();
    }

    public static boolean init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        return true;
    }
}
