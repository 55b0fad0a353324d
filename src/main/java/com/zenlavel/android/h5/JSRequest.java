package com.zenlavel.android.h5;

import androidx.annotation.NonNull;

import com.zenlavel.android.common.MoreObjects;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import timber.log.Timber;

import java.util.Collections;
import java.util.Map;

/**
 * Wraps the JSON object sent from JavaScript as a flat string map.
 */
public class JSRequest {
    public static final String JS_CALL_ID = "callid";

    private String jsonParam;

    private Map<String, String> param;

    public JSRequest(String jsonParam) {
        this.jsonParam = jsonParam;
        Gson gson = new GsonBuilder().create();
        try {
            // Input that is not valid JSON falls back to an empty map, so every getter returns its
            // default. Input that parses to null, such as an empty string, also gives an empty map.
            this.param = gson.fromJson(jsonParam, new TypeToken<Map<String, String>>() {
            }.getType());
            if (this.param == null) {
                this.param = Collections.emptyMap();
            }
        } catch (Exception e) {
            Timber.e(e, "Parse js to native call param error: %s", jsonParam);
            this.param = Collections.emptyMap();
        }
    }

    public static JSRequest from(String jsonParam) {
        return new JSRequest(jsonParam);
    }

    public static String getCallId(String jsonParam) {
        return from(jsonParam).getCallId();
    }

    @NonNull
    public String getCallId() {
        // Never returns null. A missing call id becomes "".
        return MoreObjects.firstNonNull(param.get(JS_CALL_ID), "");
    }

    public String getString(String key, String defaultValue) {
        return param.get(key) != null ? param.get(key) : defaultValue;
    }

    /**
     * A missing key reaches parseInt as null and fails, so the default is returned and the error
     * is logged.
     */
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(param.get(key));
        } catch (Exception e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    public double getDouble(String key, double defaultValue) {
        try {
            // As in getInt, a missing key fails in parseDouble and is turned into the default
            // here.
            return Double.parseDouble(param.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            Timber.e(e);
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        // A missing key or any value other than "true" (case ignored) gives false.
        return Boolean.parseBoolean(param.get(key));
    }
}
