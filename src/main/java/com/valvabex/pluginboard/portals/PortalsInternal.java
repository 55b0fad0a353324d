/*
 * Runs the plugin board: initialisation, permission-checked launches from the host app, and
 * launches of one plugin from inside another. startSpileBoard must run first, because it stores
 * the signature creator, fetches the plugin list on a background HandlerThread and registers an
 * observer for install events. startApp checks permission on the server and then passes the launch
 * to VehicleManager together with a bridge from createBridge. The bridge lets a running plugin
 * open other plugins or ask for tokens. If a plugin first has to be installed, the pending launch
 * is kept in mExecuteInfo and replayed when the observer reports that the install has completed.
 * All state is held in static fields shared by these paths, including PAF_STAGE, which picks the
 * server address in getAllUrl.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.valvabex.cordova.LightCordovaActivity;
import com.zaltavan.config.ServerAddress;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.HybridFrameObserver;
import com.valvabex.hybridframe.base.DataCollector;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.pluginboard.Transfer.TransferStation;
import com.valvabex.pluginboard.appcontroller.AppController;
import com.valvabex.pluginboard.portals.Portals.PAFPluginCallback;
import com.valvabex.pluginboard.vehicle.VehicleExecutor.HostInfo;
import com.valvabex.pluginboard.vehicle.VehicleExecutor.PluginCallback;
import com.valvabex.pluginboard.vehicle.VehicleManager;
import com.valvabex.pluginboard.vehicle.VehicleManager.VehiclePortals;
import com.jallelia.sdk.common.utils.PAUDIDUtil;
import com.jallelia.sdk.common.widget.PALoading;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class PortalsInternal {

    private static final boolean check_permission = true;

    public static final String PRODUCT_ID = "P0000001";

    public static final String PLUGIN_BOARD_VERSION = "0.0.1";

    public static final String THREADNAME = "PortalsInternal";

    /**
     * Background thread created by startSpileBoard. Only the plugin-list fetch runs on it, through
     * mHandler.
     */
    static HandlerThread mHandlerThread;

    /**
     * The most recent launch request, outer or inner. installAtion_Completed replays it once the
     * plugin it names has been installed.
     */
    static ExecuteInfo mExecuteInfo;

    static Handler mHandler;

    static String mMerchantNo;

    static String mMerchantAppId;

    static String mMerchantPrivateKey;

    /**
     * Plugin whose install the bridge's startInstall requested. Install events for any other
     * plugin id are ignored.
     */
    static String mCurrentInstallPluginId;

    /**
     * Loading dialog, cached per activity. showInstallDialog discards it whenever loadingActivity
     * changes.
     */
    private static PALoading mPaLoading;

    private static Activity loadingActivity;

    /**
     * Environment selector read from the "PAF_STAGE" key of the extraInfo passed to the last outer
     * startApp. Null or empty means production in getAllUrl. Inner launches copy it into their
     * extraInfo.
     */
    static String PAF_STAGE = null;

    private static final String ALLURL_PRD = "https://oauth.wallet.example:443/map/sdk/plugin";
    private static final String ALLURL_STAGE = "http://test-stable-oauth.stg.wallet.example:8106/map/sdk/plugin";
    private static final String ALLURL_STG1 = "https://test-oauth.stg.wallet.example:21443/map/sdk/plugin";
    private static final String ALLURL_STG2 = "https://test2-oauth.stg.wallet.example:26443/map/sdk/plugin";
    private static final String ALLURL_STG3 = "https://test3-oauth.stg.wallet.example:8452/map/sdk/plugin";
    private static final String ALLURL_STG4 = "https://test4-oauth.stg.wallet.example:26443/map/sdk/plugin";
    private static final String ALLURL_STG5 = "https://test5-oauth.stg.wallet.example:29443/map/sdk/plugin";

    public static final int TIME_OUT_LENGTH = 30 * 1000;

    public static void startSpileBoard(final Context ctx, final String merchantNo, final String merchantAppId, final DataMaker.SignatureCreate sc) {

        TransferStation.initSpileBoard(ctx);

        // Must be set before initTask runs, because the task calls DataMaker.getSignature.
        DataMaker.mSC = sc;

        // Each call starts a new thread and a new handler, replacing the static references.
        mHandlerThread = new HandlerThread(THREADNAME);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());

        Runnable initTask = new Runnable() {
            @Override
            public void run() {

                // The merchant ids from the first call with a non-empty merchantNo are kept, and
                // later calls do not overwrite them.
                if (TextUtils.isEmpty(mMerchantNo)) {
                    mMerchantNo = merchantNo;
                    mMerchantAppId = merchantAppId;
                }

                AccountManager.getInstance();
                InitGuard preCondition = new InitGuard();
                String spList;
                // When the guard allows it, the list is fetched with a signature for an empty id
                // and stored. Otherwise the last stored response is reused, so the controller
                // always gets some list.
                if (preCondition.verify(ctx)) {
                    spList = PermissionChecker.getInstance().getSpileList(DataMaker.getSignature(""));
                    preCondition.storeResp(ctx, spList);
                } else {
                    spList = preCondition.getLastResp(ctx);
                }

                PortalsTransferStation.pGetAppController().setPluginList(spList);
            }
        };

        mHandler.post(initTask);

        Console.setHybridFrameObserver(ctx, new HybridFrameObserver() {

            @Override
            public void md5Checking_Started(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void installAtion_Started(String pluginId) {
                // With a null activity, the dialog appears only if startInstall has already
                // recorded loadingActivity.
                showInstallDialog(null, true);
            }

            @Override
            public void md5Checking_Failed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void md5Checking_Completed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void download_Started(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void download_Failed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void download_Completed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void installFiles_Start(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void installFiles_Failed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void installFiles_Completed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void installAtion_Completed(HybridAppInfo hybridAppInfo) {
                // Acts only on completion of the plugin the bridge asked to install. The id is
                // cleared first, so a repeated event for the same plugin is ignored.
                if (!TextUtils.isEmpty(mCurrentInstallPluginId) && hybridAppInfo != null && hybridAppInfo.getAppId().equals(mCurrentInstallPluginId)) {

                    mCurrentInstallPluginId = null;

                    hideInstallDialog();

                    // A launch already replayed or finished is not started a second time.
                    if (mExecuteInfo.isDone()) {
                        return;
                    }

                    if (hybridAppInfo.getAppId().equals(mExecuteInfo.mSpileId)) {

                        // The replay uses the same path the request came from: outer goes through
                        // the permission check, inner goes straight to VehicleManager.
                        if (mExecuteInfo.mIsOuter) {
                            startApp(mExecuteInfo.mCtx, mExecuteInfo.mSpileId, mExecuteInfo.mHeadStyleId, mExecuteInfo.mAccRelationInfo, mExecuteInfo.mData, mExecuteInfo.mExtraInfo, mExecuteInfo.mCallback);

                        } else {
                            startAppWithHostInfo(mExecuteInfo.mCtx, mExecuteInfo.mSpileId, mExecuteInfo.mHostInfo, mExecuteInfo.mData, mExecuteInfo.mExtraInfo, mExecuteInfo.mCallback);

                        }

                        // Both replay paths assign a fresh mExecuteInfo synchronously, so this
                        // marks the record created by the replay as done.
                        mExecuteInfo.done();
                    }
                }
            }

            @Override
            public void installAtion_Failed(String pluginId) {
                // Failures for other plugins are ignored. For the requested one, the dialog is
                // hidden, a toast is shown and a failure event is logged.
                if (!TextUtils.isEmpty(pluginId) && pluginId.equals(mCurrentInstallPluginId)) {
                    hideInstallDialog();
                    Toast.makeText(ctx, "安装失败，请稍后再试", Toast.LENGTH_SHORT).show();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pluginId", mCurrentInstallPluginId);
                    map.put("merchantNo", mMerchantNo);
                    map.put("merchantAppId", mMerchantAppId);
                    map.put("errorMsg", "try to install plugin, but failed");
                    DataCollector.customizeEvent("failed_tryInstallFailed", 0, 0, map, "sdk_spileboard");

                }
            }

            @Override
            public void updateFiles_Start(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void updateFiles_Failed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void updateFiles_Completed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void updateAtion_Started(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void updateAtion_Failed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void updateAtion_Completed(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void needUpdateHybridFrame(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void compulsivelyUpdate(Context context, HybridAppInfo info) {

                // Starts a new install of the plugin named in info.
                VehicleManager.getInstance().installPlugin(context, info.getAppId());
            }

            @Override
            public void appOffline(Context context, HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void appInfoUpdated(HybridAppInfo hybridAppInfo) {

            }

            @Override
            public void launch_Failed() {

            }

            @Override
            public void launch_Completed() {

            }
        });
    }

    /**
     * Inner launch from a hybrid page. ctx must be a PafHybridframeActivity, or the cast in the
     * callback throws. The result is returned as script text: callbackFunc "onDone" with result
     * {"a":1} becomes onDone({"a":1}), which is handed to setResumeJs.
     */
    private static void startAppFromApp(final Context ctx, String spileId, String data, final String extraInfo, final String callbackFunc, HostInfo hostInfo) {

        // Unlike startApp, the previous order id is not cleared first, so it stays when data holds
        // none.
        locateOrderId(data);

        LOG.c(PortalsInternal.class.getSimpleName(), "inner start plugin" + spileId + ", " + data + ", " + extraInfo + ", " + callbackFunc + ", " + hostInfo);

        startAppWithHostInfo(ctx, spileId, hostInfo, data, extraInfo, new Portals.PAFPluginCallback() {
            @Override
            public void onPluginCallback(final String jsonString) {

                ((PafHybridframeActivity) ctx).setResumeJs(callbackFunc + "(" + jsonString + ")");

            }
        });
    }

    private static void startAppFromApp(Context ctx, final String spileId, String data, HostInfo hostInfo, Portals.PAFPluginCallback callback) {

        LOG.c(PortalsInternal.class.getSimpleName(), "inner start plugin" + spileId + ", " + data + ", " + hostInfo);
        startAppWithHostInfo(ctx, spileId, hostInfo, data, null, callback);
    }

    /**
     * Shared end of both inner launch paths. The launch goes directly to VehicleManager with the
     * host's HostInfo, with no permission check.
     */
    private static void startAppWithHostInfo(Context ctx, final String spileId, HostInfo hostInfo, String data, String extraInfo, Portals.PAFPluginCallback callback) {

        // Only when an outer launch set a stage is it added, and a value already in extraInfo is
        // kept. For example, extraInfo null with PAF_STAGE "2" gives {"PAF_STAGE":"2"}. If
        // extraInfo is not valid JSON, the exception is printed and extraInfo is passed on
        // unchanged.
        if (TextUtils.isEmpty(PAF_STAGE) == false) {

            try {

                JSONObject jo = new JSONObject(TextUtils.isEmpty(extraInfo) == true ? "{}" : extraInfo);

                if (jo.isNull("PAF_STAGE")) {

                    jo.put("PAF_STAGE", PAF_STAGE);
                }

                extraInfo = jo.toString();

            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        // Recorded before the launch so that a launch which triggers an install can be replayed
        // later. extraInfo is not part of this record.
        mExecuteInfo = new ExecuteInfo(ctx, spileId, data, hostInfo, callback);

        final PAFPluginCallback finalCallback = callback;

        PluginCallback pluginCallback = new PluginCallback() {
            @Override
            public void onPluginCallback(String jsonString) {
                if (finalCallback != null) {
                    finalCallback.onPluginCallback(jsonString);
                }
            }
        };

        VehicleManager.getInstance().startApp(ctx, spileId, data, extraInfo, pluginCallback, hostInfo);

    }

    /**
     * Outer launch from the host app. ctx must be an Activity, because it is cast for the loading
     * view. The steps are: reset the tracking and token state, read the stage and the outer token,
     * sign the plugin id, then ask PermissionChecker asynchronously before launching.
     */
    public static void startApp(final Context ctx, final String spileId, final String headStyleId, final String accRelationInfo, final String data, final String extraInfo, final PAFPluginCallback callback) {

        // Cleared first so that an order id from an earlier launch does not carry over when data
        // has none.
        DataCollector.setOrderId(null);
        locateOrderId(data);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pluginId", spileId);
        map.put("merchantNo", mMerchantNo);
        map.put("merchantAppId", mMerchantAppId);

        DataCollector.customizeEvent("startApp", 0, 0, map, "sdk_spileboard");

        // Reset on every outer launch. optString returns "" when the key is missing, which
        // getAllUrl also treats as production.
        PAF_STAGE = null;

        try {

            if (TextUtils.isEmpty(extraInfo) == false) {

                JSONObject jo = new JSONObject(extraInfo);
                PAF_STAGE = jo.optString("PAF_STAGE");
            }

        }
        catch (Exception exp) {

            exp.printStackTrace();
        }

        mExecuteInfo = new ExecuteInfo(ctx, spileId, headStyleId, accRelationInfo, data, extraInfo, callback);

        LOG.c(PortalsInternal.class.getSimpleName(), "outer start plugin" + spileId + ", " + headStyleId + ", " + accRelationInfo + ", " + data + ", " + extraInfo);

        // Each outer launch clears the access token and VehicleManager's cache before a new outer
        // token is set.
        AccountManager.getInstance().cleanAccessToken();

        VehicleManager.getInstance().clearCache();

        // The outer token comes from the "token" field of accRelationInfo. Invalid JSON gives a
        // null token, and a missing field gives "".
        if (!TextUtils.isEmpty(accRelationInfo)) {
            JSONObject token = null;
            try {
                token = new JSONObject(accRelationInfo);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            AccountManager.getInstance().setOuterToken(token != null ? token.optString("token") : null);
        } else {
            AccountManager.getInstance().setOuterToken(null);
        }

        final String signData = DataMaker.getSignature(spileId);

        final String uuid = PAUDIDUtil.uuid(ctx);

        PALoading PALoading = new PALoading((Activity) ctx);

        PermissionChecker.getInstance().checkPluginPemission(signData, uuid, data, PALoading, new PermissionChecker.CallBack() {

            @Override
            public void onPermissionResp(String jsonString) {

                try {
                    JSONObject jo = new JSONObject(jsonString);
                    // Only rCode "1000" goes on to the launch. Any other code logs an event and
                    // shows rMemo in a centred toast. If the response is not JSON, the exception
                    // is printed and nothing else happens.
                    if ("1000".equals(jo.optString("rCode"))) {

                        startAppWithData(ctx, spileId, mMerchantNo, mMerchantAppId, headStyleId, signData, accRelationInfo, data, extraInfo, callback);
                    } else {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("pluginId", spileId);
                        map.put("merchantNo", mMerchantNo);
                        map.put("merchantAppId", mMerchantAppId);
                        map.put("errorMsg", jo.optString("rMemo"));
                        DataCollector.customizeEvent("failed_checkPluginPemission", 0, 0, map, "sdk_spileboard");

                        Toast toast = Toast.makeText(ctx, jo.optString("rMemo"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);

                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Final step of an outer launch. It passes the merchant ids, the signature and the bridge to
     * VehicleManager, and the bridge lets the plugin call back into this class.
     */
    private static void startAppWithData(final Context ctx, final String spileId, final String merchantNo, final String merchantAppId, final String headStyleId, final String signData, final String accRelationInfo, final String data, final String extraInfo, final PAFPluginCallback callback) {

        PluginCallback pluginCallback = new PluginCallback() {

            @Override
            public void onPluginCallback(String jsonString) {

                if (callback != null) {
                    callback.onPluginCallback(jsonString);
                }
            }
        };

        VehicleManager.VehiclePortals bridge = createBridge();

        VehicleManager.getInstance().startApp(ctx, spileId, merchantNo, merchantAppId, headStyleId, signData, accRelationInfo, data, extraInfo, pluginCallback, bridge);
    }

    /**
     * Expects data such as {"protocolInfo":{"orderId":"A1"}}, which sets order id "A1". Missing
     * keys leave the order id unchanged. Invalid or null data is caught, and Errors are caught as
     * well, so this never throws.
     */
    private static void locateOrderId(String data) {

        try {

            JSONObject joData = new JSONObject(data);
            JSONObject joOrder = joData.optJSONObject("protocolInfo");

            if (joOrder != null) {
                String orderId = joOrder.optString("orderId");
                if (TextUtils.isEmpty(orderId) == false) {

                    DataCollector.setOrderId(orderId);
                }
            }

        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
        catch (Error err) {
            err.printStackTrace();
        }
    }

    /**
     * Services offered to a running plugin. Token work goes to AccountManager, signatures to
     * DataMaker, and plugin-to-plugin opens to startAppFromApp.
     */
    private static VehiclePortals createBridge() {

        VehiclePortals portals = new VehiclePortals() {

            @Override
            public void setToken(Activity ctx, String provider, String _token, String ext) {
                AccountManager.getInstance().saveToken(ctx, provider, _token, ext);
            }

            @Override
            public String getAccessToken(Activity ctx, String provider, String accRelation, String payPsw, String pswType, boolean relogin) {

                // Provider "1" uses getAccessToken. Provider "0", and any other value including
                // null, uses getNidToken.
                if ("0".equals(provider)) {
                    return AccountManager.getInstance().getNidToken(ctx, accRelation, payPsw, relogin);
                } else if ("1".equals(provider)) {
                    return AccountManager.getInstance().getAccessToken(ctx, accRelation, payPsw, pswType, relogin);
                } else {
                    return AccountManager.getInstance().getNidToken(ctx, accRelation, payPsw, relogin);
                }
            }

            @Override
            public void openPlugin(Activity ctx, String spId, String data, String extra, String callback, HostInfo hostInfo) {

                startAppFromApp(ctx, spId, data, extra, callback, hostInfo);
            }

            @Override
            public void openPlugin(Activity ctx, String spId, String data, HostInfo hostInfo, PAFPluginCallback callback) {

                startAppFromApp(ctx, spId, data, hostInfo, callback);
            }

            @Override
            public String getSignature(String type) {
                return DataMaker.getSignature(type);
            }

            @Override
            public String getAccessTokenByAccRelation(LightCordovaActivity ctx, String title, String accRelationInfo, boolean autoLogin) {
                return AccountManager.getInstance().getAccessTokenByAccRelation(ctx, title, accRelationInfo, autoLogin);
            }

            // Records the plugin and the activity but does not show the dialog. The dialog appears
            // when the observer's installAtion_Started runs.
            public void startInstall(final Activity ctx, String pluginId) {
                mCurrentInstallPluginId = pluginId;
                showInstallDialog(ctx, false);
            }

            public void setLiaison(VehicleManager.Liaison liaison) {

            }
        };

        return portals;
    }

    /**
     * With a new non-null activity, the cached dialog is dropped so that the next one is built on
     * that activity. A null ctx keeps the activity recorded before. The dialog is shown only when
     * showDialog is true and some activity is known.
     */
    private static void showInstallDialog(Activity ctx, boolean showDialog) {

        if (ctx != null) {
            if (ctx != loadingActivity) {
                mPaLoading = null;
            }
            loadingActivity = ctx;
        }

        if (showDialog && loadingActivity != null) {

            if (mPaLoading == null) {
                mPaLoading = new PALoading(loadingActivity);
            }

            mPaLoading.show("插件安装中", false, true);

        }
    }

    private static void hideInstallDialog() {

        if (mPaLoading != null && mPaLoading.isShowing()) {
            mPaLoading.dismiss();
        }

        // Forgets the activity, so the next install needs startInstall to record one again before
        // a dialog can appear.
        loadingActivity = null;
    }

    /**
     * 获取 product地址
     *
     * @return
     */
    public static final String getAllUrl() {

        // Empty stage gives production. "1" to "5" give the matching test addresses, "6" and "7"
        // give production, and "8" gives the stage address. Any other value throws a
        // RuntimeException, so an unexpected PAF_STAGE from extraInfo makes this call fail.
        if (TextUtils.isEmpty(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_PRD);
        else if ("1".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_STG1);
        else if ("2".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_STG2);
        else if ("3".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_STG3);
        else if ("4".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_STG4);
        else if ("5".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_STG5);
        else if ("6".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_PRD);
        else if ("7".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_PRD);
        else if ("8".equalsIgnoreCase(PAF_STAGE))
            return ServerAddress.resolve(ALLURL_STAGE);
        else
            throw new RuntimeException("env is not set " + PAF_STAGE);

    }

    /**
     * A nested subclass that gives this class access to the getAppController it inherits from
     * TransferStation.
     */
    private static class PortalsTransferStation extends TransferStation {

        final static AppController pGetAppController() {
            return getAppController();
        }
    }
}
