// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

public class AVIMConversation {
    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public AVIMClient getClient() {
        return client;
    }

    public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
        message.setConversationId(conversationId);
        new Handler(Looper.getMainLooper()).post(() ->
                callback.done(new AVIMException("LeanCloud server can't be reached")));
    }
}
