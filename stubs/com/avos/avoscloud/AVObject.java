// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AVObject {
    private final String className;
    private final Map<String, Object> values = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void saveInBackground(final SaveCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.done(new AVException(AVException.CONNECTION_FAILED, "LeanCloud server can't be reached")));
    }
}
