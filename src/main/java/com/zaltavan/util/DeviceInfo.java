/*
 * Collects a one-time snapshot of the OS version, brand, model, screen size, stored push client id
 * and Android ID when init(context) first runs, and keeps it in a static singleton. getInstance
 * returns null until init has been called, and later init calls keep the first snapshot. Network
 * checks are not cached and query ConnectivityManager on each call. uploadClientId sends the
 * stored client id to the server only for a logged-in user.
 */
package com.zaltavan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.zaltavan.network.StartupRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息
 *
 */
@SuppressLint("NewApi")
public class DeviceInfo {

    private ConnectivityManager connectivityManager = null;
    private String clientId;
    private int sdkVersion = 0;
    private String release = "";
    private String brand = "";
    private String model = "";
    private String imei = "";
    private String imsi = "";
    private String phoneNumber = "";
    private int screenHeight = 0;
    private int screenWidth = 0;
    private String screen;
    private String umengToken = "";
    private static DeviceInfo instance;
    private String deviceId;

    /**
     * Reads every value once. The context is used only inside this constructor and is not kept.
     */
    private DeviceInfo(final Context context) {
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        sdkVersion = Build.VERSION.SDK_INT;
        release = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        umengToken = "na";
        // The previously stored push client id is restored only when it is non-blank, so clientId
        // stays null if nothing was saved.
        String id = (String) PreferenceStore.getPreference(context, "getui_client_id", "");
        if (!StringUtils.isBlank(id)) {
            setClientId(id);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // API 13 and later use Display.getSize; older versions fall back to getWidth/getHeight.
        // Both report pixels.
        if (sdkVersion >= 13) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;// 屏幕宽度（像素）
            // 屏幕实际高度
            screenHeight = point.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }

        // For example, 1080 by 1920 pixels gives "1080*1920".
        screen = screenWidth + "*" + screenHeight;

        deviceId = com.blankj.utilcode.util.DeviceUtils.getAndroidID();
    }

    public boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public String getBrand() {
        return brand;
    }

    public String getClientId() {
        return clientId;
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

    public boolean isNetworkAvailable() {
        // When there is no active network the call returns null, which counts as unavailable.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    public boolean isWifi() {
        // Checks the Wi-Fi network info by type, not the active network that isNetworkAvailable
        // looks at.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 已登录时上传个推 clientId 到服务端
     */
    public void uploadClientId() {
        // Does nothing when no client id is stored or no user is logged in. Otherwise a new
        // repository sends clientid and platform "Android" through registerDevice.
        if (!StringUtils.isBlank(clientId) && UserUtils.isLoggedIn()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("clientid", clientId);
            params.put("platform", "Android");

            StartupRepository repository = new StartupRepository();
            repository.registerDevice(params);
        }
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        // Builds one semicolon-separated diagnostic line. The isNet, isWifi and ExistSDCard parts
        // are evaluated live at call time rather than taken from the snapshot.
        StringBuffer sb = new StringBuffer();
        sb.append("sdk = ").append(sdkVersion).append(";release = ").append(release)
                .append(";brand = ")
                .append(brand).append(";model = ").append(model).append(";imei = ").append(imei)
                .append(";imsi = ").append(imsi)
                .append(";cellphoneNum = ")
                .append(phoneNumber).append(";screenHeight = ").append(screenHeight)
                .append(";screenWidth = ")
                .append(screenWidth).append(";screen = ").append(screen)
                .append(";umengDeviceToken = ")
                .append(umengToken).append(";isNet = ").append(isNetworkAvailable()).append(";isWifi = ")
                .append(isWifi()).append(";ExistSDCard = ").append(isSdcardMounted());
        return sb.toString();
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance. Later calls, even with a different context, are
     * ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
