package com.evrinix.evrorio;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

/**
 * Gets the IM messages of the video consult while a call state manager runs.
 */
public interface MessageListener {
    void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
