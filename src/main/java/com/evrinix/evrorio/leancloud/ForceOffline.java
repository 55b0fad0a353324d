/*
 * Listener for client connection events; LeancloudSDKManager.notifyClientOffline calls
 * onClientOffline on the registered instance.
 */
package com.evrinix.evrorio.leancloud;

import com.avos.avoscloud.im.v2.AVIMClient;

public interface ForceOffline {

    void onConnectionPaused(AVIMClient avimClient);
    void onConnectionResume(AVIMClient avimClient);
    void onClientOffline(AVIMClient avimClient, int i);

}
