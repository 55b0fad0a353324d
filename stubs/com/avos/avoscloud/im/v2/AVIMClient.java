// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {
    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private static AVIMClientEventHandler eventHandler;
    private final String clientId;
    private final String tag;

    private AVIMClient(String clientId, String tag) {
        this.clientId = clientId;
        this.tag = tag;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        return getInstance(clientId, null);
    }

    public static synchronized AVIMClient getInstance(String clientId, String tag) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId, tag);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public static void setClientEventHandler(AVIMClientEventHandler handler) {
        eventHandler = handler;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.done(this, new AVIMException("LeanCloud server can't be reached")));
    }

    public void close(final AVIMClientCallback callback) {
        synchronized (AVIMClient.class) {
            CLIENTS.remove(clientId);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.done(this, null));
    }

    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }
}
