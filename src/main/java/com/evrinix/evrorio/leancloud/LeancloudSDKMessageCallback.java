/*
 * App-level receiver set through setmMessageHandler; LeanCloudMessageHandler calls it for messages
 * and receipts before the SDK's default handling.
 */
package com.evrinix.evrorio.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

public interface LeancloudSDKMessageCallback {

        void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);

        void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client);


}
