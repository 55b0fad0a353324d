package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One run of a plugin: what it was started with (merchant, sign data, account relation, business
 * data, extra info), the host that opened it and the callback that gets its result.
 */
public class VehicleExecutor {

	/**
	 * Answer of a plugin to whoever started it (a JSON string).
	 */
	public interface PluginCallback {
		void onPluginCallback(String jsonString);
	}

	/**
	 * The plugin page that opened another plugin.
	 */
	public static class HostInfo {
		public String hostPluginId;
		public String hostViewId;

		public HostInfo(String hostPluginId, String hostViewId) {
			this.hostPluginId = hostPluginId;
			this.hostViewId = hostViewId;
		}

		@Override
		public String toString() {
			return "HostInfo{" + hostPluginId + ", " + hostViewId + "}";
		}
	}

	final Context mContext;
	final String mSpileId;
	String mMerchantNo;
	String mMerchantAppId;
	String mHeadStyleId;
	String mSignData;
	String mAccRelationInfo;
	final String mData;
	final String mExtraInfo;
	final PluginCallback mCallback;
	final HostInfo mHostInfo;
	final VehicleManager.VehiclePortals mPortals;
	private boolean mCalledBack;

	VehicleExecutor(Context context, String spileId, String data, String extraInfo, PluginCallback callback,
			HostInfo hostInfo, VehicleManager.VehiclePortals portals) {
		mContext = context;
		mSpileId = spileId;
		mData = data;
		mExtraInfo = extraInfo;
		mCallback = callback;
		mHostInfo = hostInfo;
		mPortals = portals;
	}

	public String getSpileId() {
		return mSpileId;
	}

	public VehicleManager.VehiclePortals getPortals() {
		return mPortals;
	}

	/**
	 * What the plugin's page reads at start: its business data, extra info and start settings.
	 */
	public String getStartData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("spileId", mSpileId);
			jo.put("merchantNo", mMerchantNo);
			jo.put("merchantAppId", mMerchantAppId);
			jo.put("headStyleId", mHeadStyleId);
			jo.put("signData", mSignData);
			jo.put("accRelationInfo", mAccRelationInfo);
			jo.put("data", mData);
			jo.put("extraInfo", mExtraInfo);
			if (mHostInfo != null) {
				jo.put("hostPluginId", mHostInfo.hostPluginId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * Hands the plugin's result to the starter once; later answers are dropped.
	 */
	public synchronized boolean callback(String jsonString) {
		if (mCalledBack) {
			return false;
		}
		mCalledBack = true;
		if (mCallback != null) {
			mCallback.onPluginCallback(jsonString);
		}
		return true;
	}

	/**
	 * Saves the token the login plugin got, through the portals of this run.
	 */
	public String saveTooken(Activity activity, String name, String token) {
		JSONObject jo = new JSONObject();
		try {
			if (mPortals == null) {
				jo.put("rCode", "1001");
				jo.put("rMemo", "no portals");
			} else {
				mPortals.setToken(activity, name, token, mExtraInfo);
				jo.put("rCode", "1000");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
}
