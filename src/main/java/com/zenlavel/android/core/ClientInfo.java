package com.zenlavel.android.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端信息（单例），随每个请求以 clientInfo 头部发送
 */
public final class ClientInfo {

    private static final ClientInfo S_INSTANCE = new ClientInfo();

    private String clientAppVersion = "";
    private String clientSystem = "android";
    private String clientVersion = "";
    private String deviceCode = "";
    private String phoneType = "";
    private String screenSize = "";
    private String nettype = "";
    private String traderName = "";

    private ClientInfo() {
    }

    public static ClientInfo getInstance() {
        return S_INSTANCE;
    }

    /**
     * Reads the app version, the device and the network type; the device code falls back to the
     * device's UUID when none was set.
     */
    public void initWithContext(Context context) {
        Device.init(context);
        Device device = Device.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientAppVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            clientAppVersion = "";
        }
        if (device != null) {
            clientVersion = device.getRelease();
            phoneType = device.getBrand() + " " + device.getModel();
            screenSize = device.getScreen();
            if (deviceCode == null || deviceCode.isEmpty()) {
                deviceCode = device.getUuid();
            }
        }
        nettype = readNetType(context);
    }

    private static String readNetType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "";
            }
            String name = info.getTypeName();
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    public String getTraderName() {
        return traderName;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public String getClientAppVersion() {
        return clientAppVersion;
    }

    /**
     * The JSON form sent in the clientInfo header.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("clientAppVersion", clientAppVersion);
            json.put("clientSystem", clientSystem);
            json.put("clientVersion", clientVersion);
            json.put("deviceCode", deviceCode);
            json.put("phoneType", phoneType);
            json.put("screenSize", screenSize);
            json.put("nettype", nettype);
            json.put("traderName", traderName);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
