package com.zaltavan.push.core;

import com.zaltavan.util.DeviceInfo;

import android.text.TextUtils;

/**
 * Push is ready once the push service has given this device its client id.
 */
public class PushUtils {

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(DeviceInfo.getInstance().getClientId());
    }
}
