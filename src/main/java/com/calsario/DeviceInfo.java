/*
 * Fills public static fields with device data that other code reads directly. collectDeviceInfo
 * takes the id from DeviceIdProvider, upper-cases it and copies it to requestId, then fills
 * screenSize from SystemInfoHelper and clientKey and appName from StatUtils. The statics stay null
 * until getInstance has been called and collectDeviceInfo has run.
 */
package com.calsario;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceInfo {

    private static DeviceInfo instance;

    public static String deviceId;
    public static String platform = "android";

    public static String screenSize;

    public static String clientKey;
    public static String appName;
    /** Sent as req_id with search requests; the device id once collectDeviceInfo has run. */
    public static String requestId;

    public static int sdkVersion = Build.VERSION.SDK_INT;   //SDK版本
    private SystemInfoHelper deviceHelper;
    private Context appContext;

    public static Map<String, Integer> counters = new HashMap<String, Integer>();

    public DeviceInfo(Context context) {
        appContext = context;
        deviceHelper = SystemInfoHelper.getInstance(appContext);
    }

    /**
     * Lazy and unsynchronized: the first caller's context is kept, and contexts passed later are
     * ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public void collectDeviceInfo() {
        DeviceIdProvider did = new DeviceIdProvider(appContext);
        UUID uuid = did.getDeviceUuid();
        if(uuid != null){
            deviceId = uuid.toString();
        } else {
            // This fallback id is not stored anywhere, so a later run would produce a different
            // one.
            deviceId = UUID.randomUUID().toString();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.toUpperCase();
        }
        requestId = deviceId;
        screenSize = deviceHelper.getScreenResolution();
        // Only filled when empty, so a value assigned earlier by other code survives.
        if (TextUtils.isEmpty(clientKey)) {
            clientKey = StatUtils.getAppVersion(appContext);
        }
        appName = StatUtils.getCarrierName(appContext);
    }
}
