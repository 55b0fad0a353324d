// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMMessageManager {
    private static final Map<Class<? extends AVIMMessage>, AVIMMessageHandler> HANDLERS = new HashMap<>();

    public static void registerMessageHandler(Class<? extends AVIMMessage> type, AVIMMessageHandler handler) {
        HANDLERS.put(type, handler);
    }
}
