// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud.im.v2;

public abstract class AVIMClientEventHandler {
    public abstract void onConnectionPaused(AVIMClient client);

    public abstract void onConnectionResume(AVIMClient client);

    public abstract void onClientOffline(AVIMClient client, int code);
}
