/*
 * Reads device facts through one lazily created instance bound to the application context.
 * getNetworkType reports the active network as "wifi", "wwan", "none" or "unknow", and
 * getScreenResolution gives "widthxheight" measured in portrait. A static md5 helper turns a
 * string into 32 lowercase hex characters. getInstance returns null until it is called once with a
 * non-null context, and the first context wins.
 */
package com.calsario;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemInfoHelper {
    private static SystemInfoHelper instance;
    private Context appContext;
    private SystemInfoHelper(Context c) {
        // Keeping the application context instead of the given one avoids holding an Activity in
        // the static instance.
        appContext = c.getApplicationContext();
    }

    public static SystemInfoHelper getInstance(Context c){
        if (instance == null && c != null) {
            instance = new SystemInfoHelper(c);
        }
        return instance;
    }

    private Object getSystemService(String name) {
        try {
            return appContext.getSystemService(name);
        } catch (Throwable e) {
            // Any Throwable makes callers see null, and getNetworkType then reports "none".
            e.printStackTrace();
            return null;
        }
    }

    public static String md5(String str) {
        // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
        // encoding.
        byte[] source = str.getBytes();
        String s = null;
        char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");// 获得MD5摘要算法的 MessageDigest 对象
            messageDigest.update(source);
            byte tmp[] = messageDigest.digest(); // 计算摘要
            char buf[] = new char[16 * 2];// 每个字节用 16 进制表示的话，使用两个字符， 所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符
                byte byte0 = tmp[i]; // 取第 i 个字节
                // The byte is sign-extended to int before the shift, and & 0xf keeps only the high
                // nibble; byte 0xA3 (-93) yields 'a' and then '3'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换
                buf[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            s = new String(buf); // 换后的结果转换为字符串

        } catch (NoSuchAlgorithmException e) {
            StatLogger.log("MD5Utility", "getMD5 error");
            e.printStackTrace();
            // A missing algorithm gives an empty string rather than null.
            return "";
        }
        return s;
    }

    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "none";
        }
        final NetworkInfo mActiveNetworkInfo = cm.getActiveNetworkInfo();
        if (mActiveNetworkInfo == null || !mActiveNetworkInfo.isAvailable()) {
            return "none";
        }

        int ret = mActiveNetworkInfo.getType();
        // Other active types, such as ethernet, fall through to "unknow".
        if (ConnectivityManager.TYPE_WIFI == ret) {
            return "wifi";
        } else if (ConnectivityManager.TYPE_MOBILE == ret) {
            return "wwan";
        }

        return "unknow";
    }

    public String getScreenResolution() {
        int width;
        int height;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        // Landscape metrics are swapped to portrait terms: a 1920x1080 landscape reading is
        // reported as "1080x1920".
        if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
        } else {
            height = metrics.widthPixels;
            width = metrics.heightPixels;
        }
        return width + "x" + height;
    }
}
