package com.zaltavan.util;

import android.content.Context;

/**
 * 获取设备 OAID（匿名设备标识符）。OAID 由厂商的移动安全联盟服务提供；本机没有这项服务，
 * 所以结果总是“不支持”，oaid 为空字符串，调用方随后按无 OAID 处理。
 */
public class OaidFetcher {

    /** 不支持 OAID 时的结果码 */
    public static final int RESULT_NOT_SUPPORTED = -1;

    private final OaidCallback callback;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        if (callback != null) {
            callback.onOaidResult("", false, RESULT_NOT_SUPPORTED);
        }
    }

    public interface OaidCallback {
        void onOaidResult(String oaid, boolean isSupported, int resultCode);
    }
}
