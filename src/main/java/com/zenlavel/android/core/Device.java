/*
 * Gathers device facts once and keeps them in a shared static instance: SDK level, release, brand,
 * model, default display size and an ID derived from ANDROID_ID. init must run before getInstance.
 * Fields imei, imsi and cellphoneNum keep their empty-string defaults because the constructor
 * never sets them.
 */
package com.zenlavel.android.core;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

/**
 * 设备信息类
 *
 */
public final class Device {

    private static Device sInstance = null;

    private int sdk = 0;

    private String release = "";

    private String brand = "";

    private String model = "";

    private String imei = "";

    private String imsi = "";

    private String cellphoneNum = "";

    private int screenHeight = 0;

    private int screenWidth = 0;

    private String screen;

    private String uuid;

    private Device(Context context) {
        // 安卓 SDK 版本
        sdk = Build.VERSION.SDK_INT;

        // 安卓版本号
        release = Build.VERSION.RELEASE;

        // 安卓手机品牌
        brand = Build.BRAND;

        // 安卓手机型号
        model = Build.MODEL;

        // 屏幕尺寸和分辨率
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        // Example: a 1080 by 1920 size gives "1080*1920".
        screen = screenWidth + "*" + screenHeight;

        // 设备唯一标识，采用 ANDROID_ID 方法获取
        String id = "" + Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The int hash is sign-extended into the high 64 bits and the low bits are zero, so IDs
        // with equal hashes share a UUID; a hash of 1 gives
        // "00000000-0000-0001-0000-000000000000".
        UUID uid = new UUID(id.hashCode(), 0L);
        uuid = uid.toString();
    }

    /**
     * Returns null until init has been called.
     */
    public static Device getInstance() {
        return sInstance;
    }

    /**
     * Each call reads the system values again and replaces the shared instance.
     */
    public static void init(Context context) {
        sInstance = new Device(context);
    }

    public String getBrand() {
        return brand;
    }

    public String getCellphoneNum() {
        return cellphoneNum;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getModel() {
        return model;
    }

    public String getRelease() {
        return release;
    }

    public String getScreen() {
        return screen;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getSdk() {
        return sdk;
    }

    public String getUuid() {
        return uuid;
    }
}
