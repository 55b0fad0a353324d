/*
 * Keeps a process-wide table that maps error codes to user messages and turns codes or errors into
 * text for a short Toast. Lookups fall back to a common message, which can be replaced.
 */
package com.zenlavel.android.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应的消息
 */
public final class Tips {

    /**
     * Static, so add and get share one table across the whole process.
     */
    private static Map<String, String> messages = new HashMap<>();

    // 网络不佳，请检查您的网络设置哦~
    private static String commonMessage = "网络不佳，请检查您的网络设置哦~";

    private Tips() {
    }

    public static void add(String code, String message) {
        messages.put(code, message);
    }

    public static void add(String code, @StringRes int res, Context context) {
        messages.put(code, context.getString(res));
    }
    
    public static String get(String code) {
        // An empty or unregistered code gives the common message; a code registered with a null
        // message returns null.
        if (TextUtils.isEmpty(code) || !messages.containsKey(code)) {
            return commonMessage;
        }
        return messages.get(code);
    }

    public static String get(Throwable t) {
        String message = commonMessage;
        if (t instanceof ResponseError) {
            VenusResponse item = ((ResponseError) t).getResponse();
            if (item != null) {
                // The server's own tip wins. For example, a ResponseError with an empty rtnTip and
                // a registered code shows the registered message, and any other Throwable shows
                // the common message.
                message = !TextUtils.isEmpty(item.getRtnTip()) ?
                        item.getRtnTip() : get(item.getRtnCode());
            }
        }

        return message;
    }

    public static void setCommonMessage(String message) {
        commonMessage = message;
    }
    
    public static void show(String code, Context context) {
        Toast.makeText(context, get(code), Toast.LENGTH_SHORT).show();
    }
    
    public static void show(Throwable t, Context context) {
        Toast.makeText(context, get(t), Toast.LENGTH_SHORT).show();
    }
}
