/*
 * Limits a startup request to once per 12 hours, and only on the main process, while caching the
 * last successful response in shared preferences. verify decides whether to send it, storeResp
 * records a success and restarts the window, and getLastResp returns the cached copy.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.ProcessUtil;

import org.json.JSONException;
import org.json.JSONObject;

class InitGuard implements Guard {
    private static final String SP_NAME = "sp_init_guard";
    private static final String KEY_LAST_UPDATE = "key_last_update";
    private static final String KEY_LAST_RESP = "key_last_resp";

    @Override
    public boolean verify(Context ctx) {
        long lastUpdate = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_UPDATE, 0L);
        // 12 hours is 43,200,000 ms, so a success stored at time T blocks until T plus that
        // amount. A time never stored reads as 0 and always passes on to the process check.
        if (lastUpdate + 1000 * 60 * 60 * 12 > System.currentTimeMillis()) {
            return false;
        } else {
            return ProcessUtil.isRunOnMainProcess(ctx);
        }
    }

    public String getLastResp(Context ctx) {
        // Returns an empty JSON object until a successful response has been stored.
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LAST_RESP, "{}");
    }

    public void storeResp(Context ctx, String resp) {
        if (TextUtils.isEmpty(resp)) {
            return;
        }

        JSONObject json = null;

        try {
            json = new JSONObject(resp);

            String code = json.optString("rCode");
            // Only a response whose rCode is 1000, as a string or a number, is cached and restarts
            // the 12-hour window. Empty or unparsable responses are ignored.
            if ("1000".equals(code)) {
                ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putLong(KEY_LAST_UPDATE, System.currentTimeMillis())
                        .putString(KEY_LAST_RESP, resp)
                        .commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
