/*
 * Public entry point for the plugin board, which hands both calls to PortalsInternal.
 * startSpileBoard waits 2000 ms on the main looper before it runs the real initialisation.
 * startApp drops any call that arrives within three seconds of the last accepted one, and it uses
 * the static lastTime for this check.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Portals {

	/**
	 * Minimum gap, in milliseconds, between two accepted startApp calls.
	 */
	private static final int hardStraightTime = 3000;

	public static final boolean DEBUG = false;

	public static interface PAFPluginCallback{
		 void onPluginCallback(final String jsonString);
	}

	/**
	 * Time of the last startApp call that passed the throttle. It starts at 0, so the first call
	 * always passes.
	 */
	private static long lastTime = 0l;

	/**
	 *
	 * @param ctx
	 * @param merchantNo  商户号
	 * @param merchantAppId   商户APPID
	 * @param signatureCreate
	 */
	public static void startSpileBoard(final Context ctx, final String merchantNo, final String merchantAppId, final DataMaker.SignatureCreate signatureCreate){

		// The initialisation is posted to the main looper, so it runs on the UI thread 2000 ms
		// later, whatever thread calls this method.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				PortalsInternal.startSpileBoard(ctx, merchantNo, merchantAppId, signatureCreate);
			}
		}, 2000);

	}

	/**
	 *
	 * @param ctx
	 * @param spileId	插件ID
	 * @param headStyleId   头部样式
	 * @param accRelationInfo 账户信息，JSON 格式
	 * @param data   传递数据
	 * @param callback  返回结果
	 */
	public static void startApp(Context ctx, String spileId, String headStyleId, String accRelationInfo, String data, String extraInfo, PAFPluginCallback callback) {
		long cTime = System.currentTimeMillis();

		// A rejected call returns silently and leaves lastTime unchanged. For example, calls at
		// t=10000 and t=12500 leave only the first accepted, and a call at t=13000 passes again.
		if(cTime-lastTime<hardStraightTime){
			return;
		}

		lastTime = cTime;

		PortalsInternal.startApp(ctx, spileId, headStyleId, accRelationInfo, data, extraInfo, callback);
	}
}
