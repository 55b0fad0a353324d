// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    static String applicationId;

    public static void initialize(Context context, String appId, String appKey) {
        applicationId = appId;
    }
}
