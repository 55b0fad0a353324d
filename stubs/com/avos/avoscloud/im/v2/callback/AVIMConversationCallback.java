// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
