/*
 * Gathers device, network, SIM and location details into one JSON string. getDataCollectionInfo
 * first fills a map with build fields and the locale language. It then adds telephony and Wi-Fi
 * values inside one try block, so the first exception there, such as a SecurityException from a
 * missing permission, drops every later key in that block. Location comes from PAGPSLocationUtil
 * in a separate try, and the map is serialized with JSONObject at the end. The private helpers
 * each produce one value: time stamp, IPv4 string, cell location, screen size and root flag.
 */
package com.jallelia.sdk.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

public final class PADeviceInfoUtil {
	
	public static String getDataCollectionInfo(Context context) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("os_name", "Android");
		map.put("os_version", android.os.Build.VERSION.RELEASE);
		map.put("brand", android.os.Build.MANUFACTURER);
		map.put("phone_model", android.os.Build.MODEL);
		map.put("language", context.getResources().getConfiguration().locale.getLanguage());
		
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			// UUID, 持久化保存
			map.put("token_no", getRandomString(context));
			// 客户端当前时间
			map.put("gmt_time", getTime());
			// 屏幕分辨率
			map.put("size", getWeithAndHeith(context));
			map.put("imsi", tm.getSubscriberId());
			// wifi网卡的mac地址
			map.put("mac", wifi.getConnectionInfo().getMacAddress());
			// 设备唯一标识,IMEI/GSM 或MEID/CDMA
			map.put("imei", tm.getDeviceId());
			map.put("isRoot", isRoot());
			// SIM卡序列号ICCID(Integrate circuit card identity)集成电路卡识别码
			map.put("iccid", tm.getSimSerialNumber());

			// IP 地址X.X.X.X形式
			map.put("ip", getLocalIpAddress1());
			// cellinfo,通过getCellLocation获取基站位置信息
			map.put("cellinfo", getCellInfo(tm));
			// wifiInfo,通过getSSID、getBSSID获取wifi的SSID、BSSID
			map.put("wifi", wifi.getConnectionInfo().getSSID());
			map.put("wifi_mac", wifi.getConnectionInfo().getBSSID());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Passing null makes the helper try GPS, then network, then passive; with no fix, all
			// three array entries are null.
			String[] gpsLocation = PAGPSLocationUtil.getGPSLocation(context, null);
			map.put("Lat", gpsLocation[0]);
			map.put("Lng", gpsLocation[1]);
			map.put("location_type", gpsLocation[2]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject json = new JSONObject(map);

		return json.toString();
	}

	/**
	 * Formats the current time in the device's default time zone, for example "2000-01-31
	 * 13:05:09" in the yyyy-MM-dd HH:mm:ss pattern.
	 */
	private static String getTime() {
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		return sDateFormat.format(Long.valueOf(new Date().getTime()));
	}

	/**
	 * Converts the current Wi-Fi connection's int address into dotted form through intToIp.
	 */
	private static String getLocalIpAddress(WifiManager wifi) {
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return intToIp(ipAddress);
	}

	/**
	 * Reads the int low byte first, so 0x0100A8C0 yields 192.168.0.1.
	 */
	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * address that passes the IPv4 check. It returns null when none matches or a SocketException
	 * occurs.
	 */
	private static String getLocalIpAddress1() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = networkInterface
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ipaddress = inetAddress.getHostAddress()
								.toUpperCase(Locale.getDefault());
						if (InetAddressUtils.isIPv4Address(ipaddress)) {
							return ipaddress;
						}
					}
				}
			}
		} catch (SocketException ex) {
			PAUtils.e("WifiPreference IpAddress:" + ex.toString());
		}

		return null;
	}

	private static String getCellInfo(TelephonyManager tm) {
		int type = tm.getNetworkType();
		CellLocation cellLocation = null;

		// Cell location is queried only for these CDMA and 2G GSM network types; for any other
		// type cellLocation stays null and the result is an empty string.
		if (type == TelephonyManager.NETWORK_TYPE_EVDO_A
				|| type == TelephonyManager.NETWORK_TYPE_CDMA
				|| type == TelephonyManager.NETWORK_TYPE_1xRTT
				|| type == TelephonyManager.NETWORK_TYPE_EDGE
				|| type == TelephonyManager.NETWORK_TYPE_GPRS) {
			cellLocation = tm.getCellLocation();
			if (cellLocation instanceof CdmaCellLocation) {
				CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
				return cdma.toString();
			} else if (cellLocation instanceof GsmCellLocation) {
				return ((GsmCellLocation) cellLocation).toString();
			}
		}
		// Reached with a non-null location only when it is neither a CDMA nor a GSM location.
		return cellLocation == null ? "" : cellLocation.toString();
	}

	@TargetApi(13)
	@SuppressWarnings("deprecation")
	private static String getWeithAndHeith(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		// Display.getSize needs API 13; older releases use the deprecated width and height
		// getters, and both give a string such as "480*800".
		if (android.os.Build.VERSION.SDK_INT >= 13)
			display.getSize(size);
		else {
			// 屏幕宽（像素，如：480px）
			size.x = display.getWidth();
			// 屏幕高（像素，如：800px）
			size.y = display.getHeight();
		}
		return size.x + "*" + size.y;
	}

	private static boolean isRoot() {
		boolean bool = false;

		try {
			// Reports root when an su binary exists in either system path; any exception leaves
			// the result false.
			if ((!new File("/system/bin/su").exists())
					&& (!new File("/system/xbin/su").exists())) {
				bool = false;
			} else {
				bool = true;
			}
		} catch (Exception e) {

		}
		return bool;
	}

	/**
	 * 获取持久化的UUID
	 */
	private static String getRandomString(Context context) {
		// Delegates to PAUDIDUtil, which keeps the identifier in files so it survives restarts.
		return PAUDIDUtil.uuid(context);
	}
}
