package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.pluginboard.define.Plugin;
import com.valvabex.pluginboard.vehicle.brower.BrowserController;

import org.json.JSONArray;

/**
 * The hybrid frame plugin of one plugin run: the page's bridge commands reach the executor here.
 * Commands come as args[0] (name) and args[1] (parameters): pb_getData gives the start data,
 * pb_callback hands the result to the starter and ends the run, pb_getSignature and
 * pb_getAccessToken ask the portals, pb_openBrowser opens a URL in the plugin browser over the page.
 */
public class Vehicle implements LightCordovaActivity.HybirdFramePlugin {

	protected final VehicleExecutor mExecutor;
	protected final Plugin mPlugin;

	public Vehicle(VehicleExecutor executor, Plugin pl) {
		mExecutor = executor;
		mPlugin = pl;
	}

	@Override
	public boolean execute(Activity activity, String action, JSONArray args, CallbackContext ctx) {
		String result = executeRealTime(activity instanceof LightCordovaActivity ? (LightCordovaActivity) activity : null, action, args, ctx);
		if (result == null) {
			ctx.error("unknown command " + args.optString(0, ""));
			return false;
		}
		ctx.success(result);
		return true;
	}

	@Override
	public String executeRealTime(LightCordovaActivity activity, String action, JSONArray args, CallbackContext ctx) {
		String cmd = args.optString(0, "");
		JSONArray params = args.optJSONArray(1);
		if (params == null) {
			params = new JSONArray();
		}
		VehicleManager.VehiclePortals portals = mExecutor.getPortals();
		if ("pb_getData".equals(cmd)) {
			return mExecutor.getStartData();
		} else if ("pb_callback".equals(cmd)) {
			boolean handed = mExecutor.callback(params.optString(0, "{}"));
			if (activity != null) {
				activity.finish();
			}
			return String.valueOf(handed);
		} else if ("pb_getSignature".equals(cmd) && portals != null) {
			return portals.getSignature(params.optString(0, ""));
		} else if ("pb_getAccessToken".equals(cmd) && portals != null) {
			return portals.getAccessToken(activity, params.optString(0, "0"), params.optString(1, ""), params.optString(2, ""),
					params.optString(3, ""), params.optBoolean(4, false));
		} else if ("pb_openBrowser".equals(cmd) && activity != null) {
			activity.addTopView(new BrowserController(activity, params.optString(0, ""), null, params.optString(1, ""), params.optString(2, "{}")));
			return "true";
		}
		LOG.d(Vehicle.class.getSimpleName(), "unknown command " + cmd);
		return null;
	}

	@Override
	public void enterApp(Object mObject) {
		LOG.d(Vehicle.class.getSimpleName(), "enter " + mExecutor.getSpileId());
	}

	@Override
	public void changeAppInfo(Object mObject) {
	}

	@Override
	public void exitApp(Object mObject) {
	}

	@Override
	public void onError(Context mContext, String error) {
		mExecutor.callback("{\"rCode\":\"1001\",\"rMemo\":\"" + error.replace("\"", "'") + "\"}");
	}

	@Override
	public void onKeyEvent(KeyEvent kev) {
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}

	@Override
	public void initCookie() {
	}

	@Override
	public void onResume(Activity context) {
	}

	@Override
	public void onPause(Activity context) {
	}

	@Override
	public void exit(boolean should) {
		if (should) {
			mExecutor.callback("{\"rCode\":\"1002\",\"rMemo\":\"cancel\"}");
		}
	}

	@Override
	public String getPluginJs() {
		return "";
	}
}
