/*
 * Attaches a fixed package date and, once set, the current order id to each custom event before
 * passing it to a_2.a. init hands a_2.a the app and channel ids and a server value chosen by
 * environment. The order id is static state read by every later customizeEvent call, so setOrderId
 * should run before the events it should tag.
 */
package com.valvabex.hybridframe.base;

import android.content.Context;
import android.text.TextUtils;

import com.d.a.b.a_2;

import java.util.HashMap;

/**
 * Title: DataCollector
 * 日志收集
 */

public class DataCollector {
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String CHANNEL_ID_ANDROID = "YOUR_CHANNEL_ID";
    private static final boolean NEED_INIT = true;
    private static final String VERSION = "20151224";

    public static final String GROUP_ID_FRAME = "sdk_frame";//框架
    public static final String GROUP_ID_UNIONCASHIER = "sdk_unioncashier";//支持收银台 支持钱包
    public static final String GROUP_ID_CASHIER = "sdk_cashier";//不支持钱包
    public static final String GROUP_ID_BINDCARD = "sdk_bindcard";//绑卡
    public static final String GROUP_ID_SPILEBOARD = "sdk_spileboard";//悬浮窗

    static String mOrderId;//订单号,用来标识一次同场

    public static void init(Context mContext, String env) {
        String AP;
        // Both production env names, in any letter case, leave AP null; any other env, including
        // null, uses the fixed address.
        if ("prd".equalsIgnoreCase(env) || "plugin_prd".equalsIgnoreCase(env)) {
            AP = null;
        }
        else
            AP = "http://192.168.1.87:40011";
        a_2.a(mContext, APP_ID, CHANNEL_ID_ANDROID, AP, false);
    }

    public static void customizeEvent(String eventId, long floValue, long cvValue, HashMap<String, String> segmentation, String groupID) {
        HashMap<String, String> data;
        // A supplied map is filled in place, so the caller's own map gains pkgDate and possibly
        // orderId.
        if (null == segmentation) {
            data = new HashMap<>();
        } else
            data = segmentation;

        data.put("pkgDate", VERSION);
        // A null or empty order id adds no orderId key.
        if (!TextUtils.isEmpty(mOrderId)) {
            data.put("orderId", mOrderId);
        }
        a_2.a(eventId, floValue, cvValue, data, groupID);
    }

    /**
     * 设置订单号,用来标识同一次场
     *
     * @param orderId 订单号
     */
    public static void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
