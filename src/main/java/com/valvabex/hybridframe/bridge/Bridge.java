/*
 * Receives calls from page scripts as Cordova plugin actions and hands each one to the hosting
 * activity, cast to PafHybridframeActivity or LightCordovaActivity. There are two entry points.
 * executeForData returns a string synchronously for real-time pass-through, local storage,
 * framework info and auto-run scripts. execute answers through the callback, and only when the
 * host is a LightCordovaActivity. Before dispatching by action name, execute runs each call
 * through a duplicate filter kept in mActions. Arguments arrive as positional JSON arrays read
 * with the index constants below. initialize must run first, because it sets the context and both
 * storage helpers.
 */
package com.valvabex.hybridframe.bridge;

import android.content.Context;
import android.text.format.Time;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.CordovaInterface;
import com.valvabex.cordova.CordovaPlugin;
import com.valvabex.cordova.CordovaWebView;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController;
import com.jallelia.sdk.common.utils.PAResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HFUI桥
 */
public class Bridge extends CordovaPlugin {

	/**
	 * Log tag used by the dispatch and duplicate-filter messages.
	 */
	public static final String TAG = "Bridge";

	/**
	 * Recent calls used to drop quick repeats; guarded by synchronizing on the list itself. An
	 * entry is removed only when an equal action arrives again, so the list holds one entry per
	 * distinct action and data text, with the latest at the end.
	 */
	List<Action> mActions = new ArrayList<Bridge.Action>();

	/** 打开一个webview */
	public static final String ACTION_OPEN = "open";

	public static final String ACTION_CLOSE = "close";
	/** 重新加载一个webview */
	public static final String ACTION_RELOAD = "reload";
	/** 直接高效切换到一个webview */
	public static final String ACTION_REPLACEANDOPEN = "replaceAndOpen";
	/** 获得所有的webview片 */
	public static final String ACTION_GETWEBVIEWINFOS = "getWebViewInfos";
	/** 隐藏某个页面 */
	public static final String ACTION_HIDE = "hide";

	/** 获的最新的可使用的webview的size */
	public static final String ACTION_GETWEBVIEWINFOLEN = "getWebViewInfoLen";
	/** 获得某个webViewInfo */
	public static final String ACTION_GETWEBVIEWINFO = "getWebViewInfo";

	/**
	 * Refresh call; its data is a plain list of URLs, not the open layout.
	 */
	public static final String ACTION_REFRESH = "refresh";

	public static final String ACTION_PAGELOADFINISH = "pageLoadFinish";

	/**
	 * Handled by both entry points: synchronously in executeForData, and through a callback in
	 * execute.
	 */
	public static final String ACTION_LOCALSTOARGE = "localStoarge";

	public static final String ACTION_DEVICEREADY = "deviceReady";

	public static final String ACTION_THROUGH = "through";

	/**
	 * Synchronous counterpart of ACTION_THROUGH; its string result goes straight back from
	 * executeForData.
	 */
	public static final String ACTION_THROUGH_REALTIME = "throughRealTime";

	/**
	 * Data is [app id, raw resource name of the package].
	 */
	public static final String ACTION_INSTALLAPP_OFFLINE = "installApp_OffLine";

	/**
	 * Data[0] is a manifest JSON object.
	 */
	public static final String ACTION_INSTALLAPP_NET = "installApp_Net";

	public static final String ACTION_STARTAPPBYAPPID = "startAppByAppId";

	public static final String ACTION_GETFRAMEWORKINFO = "getFrameworkInfo";

	public static final String ACTION_STARTCELLAPP = "startCellApp";

	public static final String ACTION_SETNEWAUTORUNJS = "setNewAutoRunJs";

	public static final String ACTION_CHECKUPDATE = "checkUpdate";

	public static final String ACTION_STARTPAGE = "startPage";

	public static final String ACTION_GETNATIVEAPPSINFO = "getNativeAppsInfo";

	public static final String ACTION_GETALLAPPSINFO = "getAllAppsInfo";

	public static final String ACTION_REGISTMODULE = "registModule";

	public static final String ACTION_UPDATEMODULESTATE = "updateModuleState";

	public static final String ACTION_GETMODULEINFO = "getModuleInfo";

	public static final String ACTION_CONSOLELOG = "consoleLog";

	/** 过程1 打开常规视图 */
	public static final int EVENTID_SHOW = 0;
	/** 过程2 打开webview */
	public static final int EVENTID_OPEN = 1;
	/** 过程3 修改某个参数 */
	public static final int EVENTID_MODIFY = 2;
	/** 过程4 执行实时脚本 */
	public static final int EVENTID_REALTIME = 3;

	/** 过程转场类型:从右边向左边滑动 */
	public static final int TRANSITIONTYPE_RIGHT = 0;
	/** 过程转场类型:从左边向右边滑动 */
	public static final int TRANSITIONTYPE_LEFT = 1;
	/** 过程转场类型:从上边向下边滑动 */
	public static final int TRANSITIONTYPE_UP = 2;
	/** 过程转场类型:从下边向上边滑动 */
	public static final int TRANSITIONTYPE_DOWN = 3;

	/** 通过viewID来查找窗口 */
	public static final int SINGLEDATA_DEFALUT = 0;

	/**
	 * Index 0 of install data: the app id for offline install, or the manifest object for network
	 * install.
	 */
	public static final int INSTALLAPP_MANIFESTNAME = 0;
	public static final int INSTALLAPP_ZIPNAME = 1;

	/** viewID属于open JsonData的第几个值 */
	public static final int OPEN_VIEWID_NUMBER = 0;

	/** 过程转场类型属于open JsonData的第几个值 */
	public static final int OPEN_TRANSITIONTYPE_NUMBER = 1;

	/** 窗口宽度属于open JsonData的第几个值 */
	public static final int OPEN_WIDTH_NUMBER = 2;

	/** 窗口高度属于open JsonData的第几个值 */
	public static final int OPEN_HEIGHT_NUMBER = 3;

	/** 是父链表，还是子链表属于open JsonData的第几个值 */
	public static final int OPEN_PARENTORCHILD_NUMBER = 4;

	/** 打开地址属于open JsonData的第几个值 */
	public static final int OPEN_URL_NUMBER = 5;

	/** 是否为预先加载属于open JsonData的第几个值 */
	public static final int OPEN_ISPRELOAD = 6;

	/**
	 * A value of FLAG_REFRES (1) at this position asks for a refresh; any other value or a missing
	 * value means no refresh.
	 */
	public static final int OPEN_ISREFRESH = 7;

	/** 关闭动画标记属于open JsonData的第几个值 */
	public static final int OPEN_ISCLOSEANIM = 8;

	/**
	 * Only the value 1 turns the loading indicator on.
	 */
	public static final int OPEN_ISLOADING = 9;

	/** 属于replace JsonData的第几个值 */
	public static final int REPLACE_VIEWID_NUMBER = 0;

	/**
	 * The replace array uses the same positions 0 to 6 as open, but its close-animation flag sits
	 * at 7 and it has no refresh or loading flags.
	 */
	public static final int REPLACE_TRANSITIONTYPE_NUMBER = 1;

	public static final int REPLACE_WIDTH_NUMBER = 2;

	public static final int REPLACE_HEIGHT_NUMBER = 3;

	public static final int REPLACE_PARENTORCHILD_NUMBER = 4;

	public static final int REPLACE_URL_NUMBER = 5;

	public static final int REPLACE_ISPRELOAD = 6;

	public static final int REPLACE_ISCLOSEANIM = 7;

	/**
	 * Positions in setNewAutoRunJs data: the script text, an EVENTID_* value, and an array of page
	 * URLs.
	 */
	public static final int SETNEWAUTORUNJS_JSSTRING = 0;

	public static final int SETNEWAUTORUNJS_EVENTID = 1;

	public static final int SETNEWAUTORUNJS_URLARR = 2;

	/** viewID属于close JsonData的第几个值 */
	private static final int CLOSE_VIEWID_NUMBER = 0;

	/** 过程转场类型属于close JsonData的第几个值 */
	private static final int CLOSE_TRANSITIONTYPE_NUMBER = 1;

	private CordovaWebView webView;

	/**
	 * The host activity. Most methods cast it to PafHybridframeActivity, so a host of another type
	 * fails with ClassCastException.
	 */
	private Context context;

	/**
	 * Persistent store keyed by the current app id; serves the "_db" local-storage types.
	 */
	private PafLocalStorage localStorageDBHelper;

	/**
	 * In-memory store owned by the activity; serves the local-storage types without the "_db"
	 * suffix.
	 */
	private PafTempLocalStorage localStorageMemoryHelper;

	/**
	 * Value 0 at the parent-or-child position, or no value, makes the window a child.
	 */
	public static final int FLAG_CHILD = 0;
	public static final int FLAG_PARENT = 1;

	public static final int FLAG_NOREFRES = 0;
	public static final int FLAG_REFRES = 1;

	public static final int FLAG_NOTPRELOAD = 0;
	public static final int FLAG_PRELOAD = 1;

	public static final int FLAG_AUTOCLOSEANIM = 0;
	public static final int FLAG_CLOSEANIM = 1;

	public static final int FLAG_NOLOADING = 0;
	public static final int FLAG_LOADING = 1;

	public static final int STARTPAGE_APPID = 0;

	public static final int STARTPAGE_PAGEURL = 1;

	public static final int STARTPAGE_JS = 2;

	public static final int STARTSMALLAPP_PAGEURL = 0;

	public static final int STARTSMALLAPP_JS = 1;

	public static final int STARTSMALLAPP_CONFIG = 2;

	int testNum = 0;

	/**
	 * super.initialize must run first because it sets the inherited cordova field read on the next
	 * line.
	 */
	@Override
	public void initialize(CordovaInterface p_cordova, CordovaWebView webView) {
		super.initialize(p_cordova, webView);
		context = cordova.getActivity();
		this.webView = webView;

		localStorageDBHelper = PafLocalStorage.getInstance(((PafHybridframeActivity) context)
				.getAppId(), context);
		localStorageMemoryHelper = ((PafHybridframeActivity) cordova.getActivity())
				.getPafTempLocalStorage();
	}

	/**
	 * 同步处理事务并直接返回结果
	 * 
	 * @param action
	 *            事务类型
	 * @param data
	 *            数据
	 * @param callbackContext
	 *            处理函数
	 * @throws JSONException
	 */
	@Override
	public String executeForData(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {

		// Default result for actions with no synchronous answer, including setNewAutoRunJs.
		String result = "";

		if (ACTION_THROUGH_REALTIME.equals(action)) {
			result = throughRealTime(action, data, callbackContext);
			return result;
		}

		if (ACTION_LOCALSTOARGE.equals(action)) {
			result = localStoargeRealTime(data, callbackContext);
			return result;
		}

		if (ACTION_GETFRAMEWORKINFO.equals(action)) {
			return Console.getFrameworkInfo();
		}

		// Carries out the change but yields no value, so the caller still gets the empty default.
		if (ACTION_SETNEWAUTORUNJS.equals(action)) {
			setNewAutoRunJs(data, callbackContext);
		}

		return result;
	}

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {
		// Other hosts get true with no callback fired, so the script side never hears back.
		if (context instanceof LightCordovaActivity) {
			return execLightCordovaActivity(action, data, callbackContext);
		}

		return true;
	}

	public boolean execLightCordovaActivity(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {

		LOG.d(TAG, "execLightCordovaActivity, action : " + action + "," + data);

		// Holding the lock keeps lookup, removal and append atomic when calls overlap.
		synchronized (mActions) {

			// The time stamp is set here. Equality ignores time and compares only the name and the
			// data text.
			Action a = new Action(action, data);

			int index = mActions.indexOf(a);
			if (index == -1) {
				mActions.add(a);
			} else {
				Action aa = mActions.get(index);

				// Example: the same open with the same data at t=1000 and t=1300 gives a span of
				// 300, and it is the last entry, so the repeat is answered with success and
				// skipped. The stored entry keeps t=1000, so a third call at t=1600 gives 600 and
				// runs. If any other action arrived in between, the match is not last and the call
				// runs.
				long span = Math.abs(a.mTime - aa.mTime);
				if (span <= 500 && index == (mActions.size() - 1)) {
					LOG.d(TAG, "repeat action, return....");
					callbackContext.success();
					return true;
				}

				// Moves the matched entry to the end with the new time stamp, so later repeats are
				// measured from this call.
				mActions.remove(index);
				mActions.add(a);
			}

		}

		// Unknown names, and actions served only by executeForData, fall through and return true
		// without any callback.
		if (ACTION_OPEN.equals(action)) {
			open(data, callbackContext);
		} else if (ACTION_CLOSE.equals(action)) {
			close(data, callbackContext);
		} else if (ACTION_RELOAD.equals(action)) {
			reload(data, callbackContext);
		} else if (ACTION_REPLACEANDOPEN.equals(action)) {
			replaceAndOpen(data, callbackContext);
		} else if (ACTION_GETWEBVIEWINFOS.equals(action)) {
			getWebviewInfos(data, callbackContext);
		} else if (ACTION_HIDE.equals(action)) {
			hide(data, callbackContext);
		} else if (ACTION_GETWEBVIEWINFO.equals(action)) {
			getWebviewInfo(data, callbackContext);
		} else if (ACTION_GETWEBVIEWINFOLEN.equals(action)) {
			getWebViewLen(data, callbackContext);
		} else if (ACTION_REFRESH.equals(action)) {
			refresh(data, callbackContext);
		} else if (ACTION_PAGELOADFINISH.equals(action)) {
			pageLoadFinish(data, callbackContext);
		} else if (ACTION_LOCALSTOARGE.equals(action)) {
			localStoarge(data, callbackContext);
		} else if (ACTION_DEVICEREADY.equals(action)) {
			deviceReady();
		} else if (ACTION_THROUGH.equals(action)) {
			through(action, data, callbackContext);
		} else if (ACTION_INSTALLAPP_OFFLINE.equals(action)) {
			installAppOffLine(action, data, callbackContext);
		} else if (ACTION_STARTAPPBYAPPID.equals(action)) {
			stallAppById(action, data, callbackContext);
		} else if (ACTION_STARTCELLAPP.equals(action)) {
			startCellApp(action, data, callbackContext);
		} else if (ACTION_STARTPAGE.equals(action)) {
			startPage(action, data, callbackContext);
		} else if (ACTION_CHECKUPDATE.equals(action)) {
			ckeckUpdate(action, data, callbackContext);
		} else if (ACTION_GETNATIVEAPPSINFO.equals(action)) {
			getNativeAppsInfo(action, data, callbackContext);
		} else if (ACTION_GETALLAPPSINFO.equals(action)) {
			getAllAppsInfo(action, data, callbackContext);
		} else if (ACTION_INSTALLAPP_NET.equals(action)) {
			installAppNet(action, data, callbackContext);
		} else if (ACTION_UPDATEMODULESTATE.equals(action)) {
			updateModuleState(action, data, callbackContext);
		} else if (ACTION_GETMODULEINFO.equals(action)) {
			getModuleInfo(action, data, callbackContext);
		} else if (ACTION_CONSOLELOG.equals(action)) {
			consoleLog(action, data, callbackContext);
		}

		return true;
	}

	/**
	 * Appends data[0] to a log file named from app id, current version and the date as yyyymmdd,
	 * giving one file per app, version and day. The script gets no callback either way.
	 */
	private void consoleLog(String action, JSONArray data,
			CallbackContext callbackContext) {

		Time time = new Time();
		time.setToNow();

		String fileName = ((PafHybridframeActivity) context)
				.mHybirdAppInfo.getAppId()
				+ ((PafHybridframeActivity) context).mHybirdAppInfo
						.getVersionsNow() + time.format("%Y%m%d");

		File logFile = FileController.getFile(context,
				FileController.LevelTwoEnum.LOG, fileName);

		BufferedWriter writer;
		try {
			// The true flag opens the file for appending, so earlier entries stay.
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(logFile, true)));
			// The newline goes before each entry, so the file starts with a blank line and no
			// entry has a trailing break.
			writer.newLine();
			writer.write(data.optString(0));
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void updateModuleState(String action, JSONArray data,
			CallbackContext callbackContext) {
		// Builds the module from the object at data[0] and passes it to the activity; no callback
		// is sent.
		LightCordovaActivity.HFModule module = new LightCordovaActivity.HFModule(data.optJSONObject(0));
		((LightCordovaActivity) cordova.getActivity())
				.updateModuleState(module);
	}

	private void getModuleInfo(String action, JSONArray data,
			CallbackContext callbackContext) {

		// Looks the module up by the id at data[0], using an empty string when that slot is
		// missing.
		LightCordovaActivity.HFModule info = (((LightCordovaActivity) cordova.getActivity()))
				.getModuleInfo(data.optString(0, ""));

		callbackContext.success(info.toJsong().toString());
	}

	private void installAppNet(String action, JSONArray data,
			CallbackContext callbackContext) {

		// A missing or JSON-null first slot ends the call silently, with no callback.
		if (data.isNull(0)) {
			return;
		}

		ManifestController.ManifestInfo info = new ManifestController.ManifestInfo(data.optJSONObject(INSTALLAPP_MANIFESTNAME));

		Console.installApp(context, info);

	}

	private void getAllAppsInfo(String action, JSONArray data,
			CallbackContext callbackContext) {

		// Each manifest is turned into JSON and collected in the activity's order for one success
		// callback.
		ArrayList<ManifestController.ManifestInfo> infos = Console.getAppinfos(context);

		JSONArray result = new JSONArray();

		for (ManifestController.ManifestInfo info : infos) {
			result.put(info.getJson());
		}

		callbackContext.success(result);

	}

	private void getNativeAppsInfo(String action, JSONArray data,
			CallbackContext callbackContext) {

		ArrayList<ManifestController.HybridAppInfo> infos = Console.getNativeAppsInfo(context);

		JSONArray result = new JSONArray();

		for (ManifestController.HybridAppInfo info : infos) {
			result.put(info.getJson());
		}

		callbackContext.success(result);

	}

	private void ckeckUpdate(String action, JSONArray data,
			CallbackContext callbackContext) {

		// If reading the id fails it stays null, and the check below makes the call a no-op.
		String appId = null;
		try {
			appId = data.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (appId == null) {
			return;
		}

		Console.checkUpdate(context, Console.getAppInfo(appId, context));

	}

	private void startCellApp(String action, JSONArray data,
			CallbackContext callbackContext) {

		// The launching app is always the one currently hosted, not a value from the script.
		String startAppId = ((PafHybridframeActivity) cordova.getActivity())
				.getAppId();

		String jsonData = null;
		String type = null;
		String cellAppId = null;

		// All three strings are required; the first one missing aborts the launch without a
		// callback.
		try {
			jsonData = data.getString(0);
			type = data.getString(1);
			cellAppId = data.getString(2);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Console.startCellApp(startAppId, context, jsonData, type, cellAppId);

	}

	private void startPage(String action, JSONArray data,
			CallbackContext callbackContext) {

		String base64DataOfJson = null;
		String url = null;
		String type = null;

		// Positions are JSON text (named as Base64), page URL and type; any read failure aborts
		// without a callback.
		try {
			base64DataOfJson = data.getString(0);
			url = data.getString(1);
			type = data.getString(2);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Console.startPage(base64DataOfJson, context, url, type);

	}

	/**
	 * Starts an installed app by the id at data[0]; no callback is sent.
	 */
	private void stallAppById(String action, JSONArray data,
			CallbackContext callbackContext) {

		String appId = null;
		try {
			appId = data.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		Console.startApp(appId, context);

	}

	private void installAppOffLine(String action, JSONArray data,
			CallbackContext callbackContext) {

		String appId = null;
		Integer rawId = null;

		try {
			appId = data.getString(INSTALLAPP_MANIFESTNAME);
			String rawName = data.getString(INSTALLAPP_ZIPNAME);
			// Resolves the package name to an id among the app's raw resources.
			rawId = PAResource.getIdByName(context, "raw", rawName);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Console.initApp(context, rawId, appId);

	}

	private String throughRealTime(final String action, final JSONArray data,
			final CallbackContext callbackContext) {
		return ((PafHybridframeActivity) this.context).throughRealTime(action,
				data, callbackContext);
	}

	private boolean through(final String action, final JSONArray data,
			final CallbackContext callbackContext) {
		return ((PafHybridframeActivity) this.context).through(action, data,
				callbackContext);
	}

	private void deviceReady() {
		((PafHybridframeActivity) context).deviceReady();
	}

	/**
	 * Async form of local storage: the same string the synchronous path returns is sent as
	 * success.
	 */
	private void localStoarge(JSONArray data, CallbackContext callbackContext) {
		callbackContext.success(localStoargeRealTime(data, callbackContext));
	}

	/**
	 * 同步调用的localstorage
	 * 
	 * @param data
	 * @param callbackContext
	 * @return
	 */
	private String localStoargeRealTime(JSONArray data,
			CallbackContext callbackContext) {

		// data[0] picks the store and operation. Types ending in "_db" use the persistent helper,
		// the rest use the memory helper. Writes, removes and clears answer "true"; an
		// unrecognized type answers an empty string.
		String type = data.optString(0);

		if ("getItem_db".equals(type)) {
			return localStorageDBHelper.getItem(data.optString(1));
		}

		if ("setItem_db".equals(type)) {
			localStorageDBHelper.setItem(data.optString(1), data.optString(2));
			return "true";
		}

		if ("removeItem_db".equals(type)) {
			localStorageDBHelper.removeItem(data.optString(1));
			return "true";
		}

		if ("clear_db".equals(type)) {
			localStorageDBHelper.clear();
			return "true";
		}

		if ("key_db".equals(type)) {
			return localStorageDBHelper.key(data.optString(1));
		}

		if ("getItem".equals(type)) {
			return localStorageMemoryHelper.getItem(data.optString(1));
		}

		if ("setItem".equals(type)) {
			localStorageMemoryHelper.setItem(data.optString(1),
					data.optString(2));
			return "true";
		}

		if ("removeItem".equals(type)) {
			localStorageMemoryHelper.removeItem(data.optString(1));
			return "true";
		}

		if ("clear".equals(type)) {
			localStorageMemoryHelper.clear();
			return "true";
		}

		if ("key".equals(type)) {
			return localStorageMemoryHelper.key(data.optString(1));
		}

		return "";
	}

	/**
	 * 传入的singleData为viewId
	 * 
	 * @param data
	 * @param callbackContext
	 */
	private void pageLoadFinish(JSONArray data, CallbackContext callbackContext) {

		// Returns without notifying the activity when that position is missing.
		String viewId = data.optString(OPEN_URL_NUMBER, null);

		if (viewId == null) {
			return;
		}

		((PafHybridframeActivity) context).pageLoadFinish(viewId);
	}

	/**
	 * data为url列表
	 * 
	 * @param data
	 * @param callbackContext
	 */
	private void refresh(JSONArray data, CallbackContext callbackContext) {

		ArrayList<String> urls = new ArrayList<String>();

		// Walks backwards, so ["a","b","c"] reaches the activity as [c, b, a]; missing slots
		// become empty strings.
		for (int i = data.length() - 1; i >= 0; i--) {
			urls.add(data.optString(i, ""));
		}

		((PafHybridframeActivity) context).refreshUrls(urls);

		callbackContext.success();
	}

	private void setNewAutoRunJs(JSONArray data,
			CallbackContext callbackContext) {

		// A missing script or a missing URL array drops the call. The event id defaults to 0,
		// EVENTID_SHOW.
		String js = data.optString(SETNEWAUTORUNJS_JSSTRING, null);
		int eventid = data.optInt(SETNEWAUTORUNJS_EVENTID, 0);
		ArrayList<String> pageUrls = new ArrayList<String>();

		JSONArray json = data.optJSONArray(SETNEWAUTORUNJS_URLARR);

		if (js == null || json == null) {
			return;
		}

		for (int i = 0; i < json.length(); i++) {
			pageUrls.add(json.optString(i, ""));
		}

		((PafHybridframeActivity) context).setNewAutoRunJs(js, eventid,
				pageUrls);

	}

	/**
	 * data的第一位为需要查找的webview的标记
	 * 
	 * @param commandContext
	 * @param callbackContext
	 */
	private void getWebviewInfo(JSONArray commandContext,
			CallbackContext callbackContext) {
		// Both a missing key and an unknown webview are reported with an empty error message.
		String url = commandContext.optString(0, null);
		if (url == null) {
			callbackContext.error("");
			return;
		}

		JSONObject result = ((PafHybridframeActivity) context)
				.getWebviewInfo(url);

		if (result == null)
			callbackContext.error("");
		else
			callbackContext.success(result);
	}

	/**
	 * 查询剩余webview空间长度
	 * 
	 * @param data
	 * @param callbackContext
	 */
	private void getWebViewLen(JSONArray data, CallbackContext callbackContext) {

		// Returns the count the activity reports, with no input used.
		callbackContext.success(((PafHybridframeActivity) context)
				.getWebviewInfoLength());

	}

	/**
	 * 返回列表的信息
	 * 
	 * @param data
	 *            为无用的参数
	 */
	private void getWebviewInfos(JSONArray data, CallbackContext callbackContext) {

		callbackContext.success(((PafHybridframeActivity) context)
				.getWebviewInfos());

	}

	/**
	 * 替换快速切换
	 * 
	 * @param data
	 *            所有数据
	 * @param callbackContext
	 */
	private void replaceAndOpen(JSONArray data, CallbackContext callbackContext) {
		// Maps the replace array into the bean; both flags below read 0, or a missing value, as
		// true.
		LightCordovaActivityFunctionBeans.ReplaceBean bean = new LightCordovaActivityFunctionBeans.ReplaceBean();
		bean.height = data.optInt(REPLACE_HEIGHT_NUMBER, 0);
		bean.isChild = data.optInt(REPLACE_PARENTORCHILD_NUMBER, FLAG_CHILD) == FLAG_CHILD;
		bean.transitiontype = data.optInt(REPLACE_TRANSITIONTYPE_NUMBER, 0);
		bean.url = data.optString(REPLACE_URL_NUMBER, null);
		bean.width = data.optInt(REPLACE_WIDTH_NUMBER, 0);
		bean.viewId = data.optString(REPLACE_VIEWID_NUMBER, null);
		// Example: preload 1 gives isShow false, so the page loads without being shown; 0 or
		// absent shows it.
		bean.isShow = data.optInt(REPLACE_ISPRELOAD, 0) == 0;
		bean.isCloseAnim = data.optInt(REPLACE_ISCLOSEANIM, 0) == 0;
		((PafHybridframeActivity) context)
				.replaceWebview(bean, callbackContext);
	}

	/**
	 * 重新加载窗口
	 * 
	 * @param data
	 * @param callbackContext
	 */
	private void reload(JSONArray data, CallbackContext callbackContext) {
		// A missing id skips the reload; no callback is sent either way.
		String viewId = data.optString(0, null);
		if (viewId != null)
			((PafHybridframeActivity) context).reloadUrl(viewId);
	}

	/**
	 * 隐藏页面
	 * 
	 * @param data
	 * @param callbackContext
	 */
	private void hide(JSONArray data, CallbackContext callbackContext) {
		// Unlike the other commands, the id is read here as an int, defaulting to 0.
		int viewId = data.optInt(SINGLEDATA_DEFALUT, 0);
		((PafHybridframeActivity) context).hideWebView(viewId);
	}

	private void close(JSONArray data, CallbackContext callbackContext) {

		// The activity gets a null id when slot 0 is missing; success is sent no matter what the
		// activity does.
		LightCordovaActivityFunctionBeans.RemoveBean bean = new LightCordovaActivityFunctionBeans.RemoveBean();
		bean.viewId = data.optString(CLOSE_VIEWID_NUMBER, null);
		bean.transitiontype = data.optInt(CLOSE_TRANSITIONTYPE_NUMBER, 0);
		((PafHybridframeActivity) context).removeWebview(bean);

		callbackContext.success();
	}

	/**
	 * open
	 * 
	 * @param data
	 *            viewid 例:window:loginWin
	 * @param data
	 *            transitiontype 过程转场类型 右：0 左：1 上:2 下:3
	 * @param data
	 *            width 窗口宽度
	 * @param data
	 *            height 窗口高度
	 * @param data
	 *            isChild 是否为子链表 子:0 父:1
	 * @param data
	 *            url 打开的网址
	 * @param callbackContext
	 * @throws JSONException
	 */
	private void open(JSONArray data, CallbackContext callbackContext)
			throws JSONException {

		// Maps positional open data into the bean and lets the activity decide how to answer the
		// callback.
		LightCordovaActivityFunctionBeans.OpenBean bean = new LightCordovaActivityFunctionBeans.OpenBean();
		bean.height = data.optInt(OPEN_HEIGHT_NUMBER, 0);
		// 0 or a missing value makes a child window; any other value makes a parent.
		bean.isChild = data.optInt(OPEN_PARENTORCHILD_NUMBER, FLAG_CHILD) == FLAG_CHILD;
		bean.url = data.optString(OPEN_URL_NUMBER, null);
		bean.transitiontype = data.optInt(OPEN_TRANSITIONTYPE_NUMBER, 0);
		bean.viewId = data.optString(OPEN_VIEWID_NUMBER, null);
		bean.width = data.optInt(OPEN_WIDTH_NUMBER, 0);
		bean.isShow = data.optInt(OPEN_ISPRELOAD, 0) == 0;
		bean.isCloseAnim = data.optInt(OPEN_ISCLOSEANIM, 0) == 0;
		// Example: [.., .., .., .., .., .., 0, 1] sets isRefres true, with isShow and isCloseAnim
		// both true from their defaults.
		bean.isRefres = data.optInt(OPEN_ISREFRESH, 0) == FLAG_REFRES;
		bean.isLoading = data.optInt(OPEN_ISLOADING, 0) == 1;
		((PafHybridframeActivity) context).openUrlCheck(bean, callbackContext);
	}

	/**
	 * One recorded call for the duplicate filter in execLightCordovaActivity.
	 */
	class Action {

		public Action(String action, JSONArray data) {
			mAction = action;
			mData = data;
			mTime = System.currentTimeMillis();
		}

		public String mAction;
		public JSONArray mData;
		public long mTime;

		@Override
		public boolean equals(Object o) {
			if (o instanceof Action) {
				Action a = (Action) o;
				// Data is compared by its JSON text, so the same values in the same order match.
				// String.valueOf turns null data into "null", so two null-data calls also match.
				if (a.mAction.equals(mAction) && String.valueOf(a.mData).equals(String.valueOf(mData))) {
					return true;
				}
			}
			return false;
		}

	}

}
