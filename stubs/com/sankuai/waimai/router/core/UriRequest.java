// WMRouter stand-in (not served by Maven Central): a request to open a URI, with its fields.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.Router;

import java.util.HashMap;

public class UriRequest {

    private final Context mContext;
    private Uri mUri;
    private final HashMap<String, Object> mFields = new HashMap<>();
    private OnCompleteListener mOnCompleteListener;

    public UriRequest(Context context, Uri uri) {
        mContext = context;
        mUri = uri == null ? Uri.EMPTY : uri;
    }

    public UriRequest(Context context, String uri) {
        this(context, uri == null ? Uri.EMPTY : Uri.parse(uri));
    }

    public Context getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mUri;
    }

    public UriRequest setUri(Uri uri) {
        if (uri != null) {
            mUri = uri;
        }
        return this;
    }

    public HashMap<String, Object> getFields() {
        return mFields;
    }

    public boolean hasField(String key) {
        return mFields.containsKey(key);
    }

    public <T> T getField(Class<T> type, String key) {
        return getField(type, key, null);
    }

    public <T> T getField(Class<T> type, String key, T defaultValue) {
        Object value = mFields.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public int getIntField(String key, int defaultValue) {
        return getField(Integer.class, key, defaultValue);
    }

    public String getStringField(String key) {
        return getField(String.class, key);
    }

    public <T> UriRequest putField(String key, T value) {
        if (value != null) {
            mFields.put(key, value);
        }
        return this;
    }

    public <T> UriRequest putFieldIfAbsent(String key, T value) {
        if (value != null && !mFields.containsKey(key)) {
            mFields.put(key, value);
        }
        return this;
    }

    /** Where the request comes from (UriSourceTools.FROM_*). */
    public UriRequest from(int from) {
        return putField(UriSourceTools.FIELD_FROM, from);
    }

    public UriRequest onComplete(OnCompleteListener listener) {
        mOnCompleteListener = listener;
        return this;
    }

    public OnCompleteListener getOnCompleteListener() {
        return mOnCompleteListener;
    }

    public void start() {
        Router.startUri(this);
    }

    @Override
    public String toString() {
        return mUri.toString();
    }
}
