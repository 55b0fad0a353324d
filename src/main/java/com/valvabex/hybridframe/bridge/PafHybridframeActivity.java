/*
 * Hosts one hybrid app inside a Cordova-based activity and refuses to show any page whose files
 * fail integrity checks. initConfig resolves the app, loads the expected MD5 table, the
 * relation.json dependency map and the app configuration, then applies window size and padding;
 * onCreate picks the first page and sends it through loadUrl. Every page load, window open or
 * replacement first runs isRealFile or checkFiles, which compare file digests against decoded
 * expected values and against fixed digests of the bundled Cordova scripts. Any failure goes to
 * fileError, which notifies the plugin, may restart the app through Console, ends the activity and
 * reports an event.
 */
package com.valvabex.hybridframe.bridge;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvabex.cordova.CallbackContext;
import com.valvabex.cordova.CordovaWebView;
import com.valvabex.cordova.CordovaWebViewClient;
import com.valvabex.cordova.IceCreamCordovaWebViewClient;
import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.LightCordovaActivityFunctionBeans;
import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.DataCollector;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.tools.RSAEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内层容器的Activity
 *
 */
public class PafHybridframeActivity extends LightCordovaActivity {

    private static final String TAG = PafHybridframeActivity.class.getSimpleName();

    /**
     * Intent extra keys: the app configuration JSON, the start page path, and a script queued to
     * run on that start page.
     */
    public static final String CONFIGSTRING = "configString";
    public static final String FLAG = "fileName";
    public static final String ROOTJS = "rootJs";

    /**
     * Dependency map file name; initMd5List verifies it under the app files directory before
     * parsing it.
     */
    private static final String relation = "relation.json";

    /**
     * Assigned in onCreate just before super.onCreate; initConfig, isRealFile and checkFiles all
     * dereference it.
     */
    FileTools fileTools;
    AppConfig mAppConfig;
    /**
     * Stays null if relation.json fails its check in initMd5List, because that path returns before
     * parsing.
     */
    DependList mDependList;
    ManifestController.HybridAppInfo mHybirdAppInfo;
	PafTempLocalStorage mPafTempLocalStorage;

    /**
     * Decodes the expected MD5 values stored in md5List before they are compared.
     */
    RSAEncrypt rsaEncrypt;

    /**
     * Maps an absolute path (files directory plus relative name) to an encoded expected MD5; files
     * with no entry pass isRealFile without comparison.
     */
    private Map<String, String> md5List = new HashMap<String, String>();


    /**
     * 是否启动错误,（文件缺失，md5对不上等）
     */
    boolean isErrored = false;

    public PafHybridframeActivity() {
        super();
    }

    @Override
    public boolean initConfig() {
        super.initConfig();
		mPafTempLocalStorage = new PafTempLocalStorage();
        mHybirdAppInfo = OverController.getInstace(this).getStartApp();
        // With no start app the activity is marked errored, and onCreate stops right after
        // super.onCreate because it checks isErrored.
        if (mHybirdAppInfo==null) {
            isErrored = true;
            return false;
        }
        mHybirdFramePlugin = getHybirdFramePlugin();

        // Created before initMd5List, whose relation.json check calls isRealFile, which decodes
        // expected values with this object.
        rsaEncrypt = new RSAEncrypt();

        // 读取文件的md5数据
        initMd5List();
        // Registers this activity with Console; onDestroy removes it again.
        Console.appInstances.add(this);

        //加载配置文件
        String appConfigStr = getIntent().getStringExtra(CONFIGSTRING);
        // A missing or empty extra falls back to appConfig.config inside the app directory.
        if (appConfigStr ==null || "".equals(appConfigStr) ) {
            // 没有从Console传递过来配置信息，现从本地文件读取
            appConfigStr = fileTools.readTextFile(this,FileController.LevelTwoEnum.APPS,
                    mHybirdAppInfo.getAppDirName()+"/appConfig.config");
        }
        mAppConfig = new AppConfig(appConfigStr);
        loadingAlpha = 1f;
        isShowLoadingInFirstTime = mAppConfig.isShowLoadingInFirstTime;

        // Config sizes are percentages, e.g. WindowHeight 80 gives activityHeightSize 0.8 and the
        // default 100 gives 1.0.
        activityHeightSize = mAppConfig.ActivityHeight/100f;
        activityWidthSize = mAppConfig.ActivityWidth/100f;

        ShowWebviewPadding_Bottom = mAppConfig.ShowWebviewPadding_Bottom;
        ShowWebviewPadding_Left = mAppConfig.ShowWebviewPadding_Left;
        ShowWebviewPadding_Right = mAppConfig.ShowWebviewPadding_Right;
        ShowWebviewPadding_Top = mAppConfig.ShowWebviewPadding_Top;

        // Runs after mAppConfig is built; if the Cordova files cannot be repaired, the activity is
        // ended before onCreate continues.
        checkAndFixFiles();
        return true;
    }

    /**
     * Acts only when the bundled Cordova scripts fail their digest check and Console.model is 1:
     * it reports the failure, tries to reinstall the Cordova files into the app directory, and
     * ends the activity with an error event if that fails. Otherwise a bad Cordova file is caught
     * later by checkFiles on each load.
     */
    private void checkAndFixFiles() {
        if (!checkCordovaFilesReal() && Console.model==1) {
            HashMap<String, String> checkMap = new HashMap<String, String>();
            checkMap.put("pluginId", mHybirdAppInfo.getAppId());
            checkMap.put("errorMsg", "Cordova files is broken");
            DataCollector.customizeEvent("failed_checkCordovaFiles", 0L, 0L, checkMap, "sdk_frame");

            // 说明cordova文件的md5不对，重新安装一次试试
            String appsDirStr = FileController.getLevelTowDir(this, FileController.LevelTwoEnum.APPS);
            // Absolute app directory: the APPS level-two directory plus the app's directory name.
            String appDirsStr = appsDirStr + "/" + mHybirdAppInfo.getAppDirName();
            if (!OverController.getInstace(this).installCordova(appDirsStr)) {
                this.endActivity(true);

                HashMap<String, String> cordovaMap = new HashMap<String, String>();
                cordovaMap.put("pluginId", mHybirdAppInfo.getAppId());
                cordovaMap.put("errorMsg", "reinstall cordova files failed");
                DataCollector.customizeEvent("failed_reInstallCordovaFiles", 0L, 0L, cordovaMap, "sdk_frame");
            }
        }
    }

    private void initMd5List() {
        ArrayList<String> md5StringList = fileTools.getMD5List(this,mHybirdAppInfo);
        String filesDirString = fileTools.getFilesDir(this,mHybirdAppInfo);
        for (String md5String : md5StringList) {
            LOG.d(md5String, filesDirString + md5String);
            // Each entry has the form name=encodedMd5 and is keyed by files directory plus name,
            // e.g. "js/app.js=ABC" with files directory "/apps/demo/" becomes key
            // "/apps/demo/js/app.js"; only the first two parts of the split are used.
            String mds[] = md5String.split("=");
            md5List.put(filesDirString + mds[0], mds[1]);
        }
        // relation.json must pass its own digest check; on failure fileError ends the activity and
        // mDependList stays null.
        if (!isRealFile(filesDirString+relation)) {
            fileError(filesDirString+relation);
            return;
        }
        String relationString = fileTools.readTextFile(this,FileController.LevelTwoEnum.APPS,
                mHybirdAppInfo.getAppDirName()+"/"+relation);
        mDependList = new DependList(relationString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOG.d(TAG, "onCreate");

        // A restored instance is not rebuilt: it is ended at once, and fileTools is never assigned
        // on this path.
        if(savedInstanceState !=null){
            super.onCreate(savedInstanceState);
            this.endActivity(false);
            LOG.d(TAG, "onCreate savedInstanceState is not null, return...");
            return;
        }else{
            this.fileTools = Console.getFileTools();
            super.onCreate(savedInstanceState);
        }
        // initConfig failed (no start app or a file error), so nothing is loaded.
        if (isErrored) {
            return;
        }
        super.init();

        // Background mode loads an empty page under view id "blank"; checkFloatView queues the
        // launch scripts for the float view.
        if (mAppConfig.IsOnlyLoadFloatView == true) {

            viewiddefault = "blank";
            // 空白启动, 用于后台启动
            loadUrl("");
        } else {
            viewiddefault = "root2";
            // 启动页面
            String url = getIntent().getStringExtra(FLAG);
            if (url.endsWith("/")) {
                if (mAppConfig.StartPage==null) {
                    url = "";
                } else {
                    url += mAppConfig.StartPage;
                }
            }
            ArrayList<String> list = new ArrayList<String>();
            list.add(url);
            // The optional root script is registered against this URL before loading so it runs on
            // the start page.
            String rootJs = getIntent().getStringExtra(ROOTJS);
            if (rootJs!=null) {
                setNewAutoRunJs(rootJs, 0, list);
            }
            loadUrl(url);
        }
        // 插件的自定义参数, 在入口页面的onStart方法之前调用
        if (mHybirdFramePlugin!=null) {
            mHybirdFramePlugin.enterApp(mHybirdAppInfo);
        }
        // Reports the start with the app id after the first load request.
        HashMap<String, String> startMap = new HashMap<String, String>();
        startMap.put("pluginId", mHybirdAppInfo.getAppId());
        DataCollector.customizeEvent("activityStarted", 0L, 0L, startMap, "sdk_frame");
    }

    /**
     * Script set through setResumeJs; run once at the next onResume, then cleared.
     */
    private String resumeJs;
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(resumeJs)) {
            super.runOnUiThread(new Runnable() {
                public void run() {
                    // Prefixed so sendJsRealtime gets a javascript: URL, e.g. "foo()" becomes
                    // "javascript:foo()".
                    if (!resumeJs.startsWith("javascript:")) {
                        resumeJs = "javascript:"+resumeJs;
                    }
                    sendJsRealtime(resumeJs);
                    resumeJs = null;
                }
            });
        }
    }

    @Override
    public void checkFloatView() {
        // In background mode the appLaunched document event and then the plugin's script are
        // queued for the float view page; the page is shown only if it and its dependencies pass
        // checkFiles.
        if (mAppConfig.IsShowFloatView) {
            if (mAppConfig.IsOnlyLoadFloatView) {
                // 后台启动，设置悬浮窗
                ArrayList<String> list = new ArrayList<String>();
                list.add(mAppConfig.FloatViewPath);
                setNewAutoRunJs("javascript:cordova.fireDocumentEvent('appLaunched');", 0, list);
                if (mHybirdFramePlugin!=null) {
                    setNewAutoRunJs(mHybirdFramePlugin.getPluginJs(), 0, list);
                }
            }
            if (!checkFiles(mAppConfig.FloatViewPath)) {
                fileError(mAppConfig.FloatViewPath);
                return;
            }
            showFloatView(mAppConfig.FloatViewPath, mAppConfig.ViewWidth, mAppConfig.ViewHeight, mAppConfig.DockType);
        }
    }

    @Override
    protected
    CordovaWebViewClient makeWebViewClient(CordovaWebView webView) {
        // Both clients receive the app files directory; API levels below 11 get the base client,
        // later ones the IceCreamCordovaWebViewClient.
        if(Build.VERSION.SDK_INT<11){
            return new CordovaWebViewClient(this, webView, Console.getFileTools().getFilesDir(this, mHybirdAppInfo));

        }else{
            return new IceCreamCordovaWebViewClient(this, webView, Console.getFileTools().getFilesDir(this, mHybirdAppInfo));
        }
    }

    /**
     * Every single-argument load is gated by checkFiles; a failing page never reaches the web view
     * and fileError ends the activity.
     */
    @Override
    public void loadUrl(String url) {
        LOG.d(TAG, "load url : " + url);
        if (!checkFiles(url)) {
            fileError(url);
            LOG.d(TAG, "load url failed : " + url);
            return;
        }
        super.loadUrl(url);
    }

    /**
     * The delayed variant passes straight to the parent without any file check.
     */
    @Override
    public void loadUrl(String url, int time) {
        super.loadUrl(url, time);
    }


    /**
     * Only the target file itself is checked here, not its relation.json dependencies or the
     * Cordova scripts. When ExclusionTools.checkExclusion returns true the request fails with "too
     * fast"; otherwise the parent's openUrl runs on the UI thread and answers the callback.
     */
    public void openUrlCheck(final LightCordovaActivityFunctionBeans.OpenBean mOpenBean, final CallbackContext callbackContext) {
        if (!isRealFile(mOpenBean.url)) {
            fileError(mOpenBean.url);
            callbackContext.error("fileError");
            return;
        }
        boolean isTooFast = ExclusionTools.checkExclusion();
        if(isTooFast){
            callbackContext.error("too fast");
        }else{
            super.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The qualified super call reaches the parent implementation from inside the
                    // Runnable.
                    PafHybridframeActivity.super.openUrl(mOpenBean, callbackContext);
                }
            });
        }
    }

    @Override
    public void replaceWebview(final LightCordovaActivityFunctionBeans.ReplaceBean mReplaceBean, final CallbackContext callbackContext) {
        if (!isRealFile(mReplaceBean.url)) {
            fileError(mReplaceBean.url);
            callbackContext.error("fileError");
            return;
        }
        boolean isTooFast = ExclusionTools.checkExclusion();
        if(isTooFast){
            callbackContext.error("too fast");
        }else{
            super.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Calls the parent directly; calling this override again would repeat the
                    // checks and recurse.
                    PafHybridframeActivity.super.replaceWebview(mReplaceBean, callbackContext);
                }
            });
        }
    }

    /**
     * A page passes only if its own file, the six bundled Cordova scripts and every dependency
     * listed for it in relation.json all pass; dependencies resolve against the app root, e.g.
     * "lib/a.js" under root "/apps/demo/" is checked as "/apps/demo/lib/a.js".
     */
    private boolean checkFiles(String url) {

        if (isRealFile(url)) {
            if (!checkCordovaFilesReal()) {
                return false;
            }
        } else {
            return false;
        }

        ArrayList<String> arrayList = mDependList.getDependList(url);

        String rootDirString = fileTools.getRootDir(this,mHybirdAppInfo);
        for (String temp : arrayList) {
            if (!isRealFile(rootDirString+temp)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the digests of six bundled Cordova scripts with fixed expected values and returns
     * false at the first mismatch. Outside safe mode the paths are prefixed with the app root
     * directory; in safe mode they stay relative.
     */
    private boolean checkCordovaFilesReal() {
        String mIn = "";
        if (!fileTools.isSafe()) {
            mIn = mIn + fileTools.getRootDir(this,mHybirdAppInfo);
        }
        if (!"1B9B60B0A7185CE4B4C4AAFC167E0BE1".equals(fileTools.getMD5(this, mIn+"cordova.js",mHybirdAppInfo))) {
            return false;
        }
        if (!"F691A9123B8264F956D585F774617E14".equals(fileTools.getMD5(this, mIn+"cordova_plugins.js",mHybirdAppInfo))) {
            return false;
        }
        if (!"0221DA57F8C60E7A4B585BB0E534E5F3".equals(fileTools.getMD5(this, mIn+"plugins/bridge/bridge.js",mHybirdAppInfo))) {
            return false;
        }
        if (!"DCD5B1F9F0CE0558DA0D1CA3D5671E76".equals(fileTools.getMD5(this,mIn+"plugins/viewcontroller/viewcontroller.js",mHybirdAppInfo))) {
            return false;
        }
        if (!"8A4739806C7E8E819FF9190302DBEB8F".equals(fileTools.getMD5(this,mIn+"plugins/org.apache.cordova.dialogs/www/notification.js",mHybirdAppInfo))) {
            return false;
        }
        if (!"60CD0833156CEB9B419E1E4198105572".equals(fileTools.getMD5(this,
                mIn+"plugins/org.apache.cordova.dialogs/www/android/notification.js",mHybirdAppInfo))) {
            return false;
        }
        return true;
    }

    private boolean isRealFile(String filepath){
        LOG.d("isRealFile",filepath);
        // A null or empty path counts as valid.
        if (filepath==null || "".equals(filepath)) {
            return true;
        }
        String path = filepath;
        if (filepath.startsWith("file:///")) {
            path = filepath.substring(7);
        }
        String md5 = "";
        // In safe mode the root directory is cut off and the digest is taken by relative path,
        // which is also the md5List lookup key; otherwise the digest uses the absolute path and
        // the lookup uses filepath as passed in.
        if (fileTools.isSafe()) {
            // 安全
            filepath = path.substring(fileTools.getRootDir(this,mHybirdAppInfo).length());
            md5 = fileTools.getMD5(this, filepath,mHybirdAppInfo);
        } else {
            md5 = fileTools.getMD5(this, path,mHybirdAppInfo);
        }
        // A digest that cannot be computed fails the check.
        if (filepath == null || md5 == null) {
            return false;
        }
        // Files with no expected entry are accepted without comparison.
        if (md5List.get(filepath)==null ) {
            return true;
        }

        LOG.d("MD5 check", rsaEncrypt.decodeStr(md5List.get(filepath))+","+md5);

        // The stored value is decoded first; String.equals makes the comparison case-sensitive.
        if (md5.equals(rsaEncrypt.decodeStr(md5List.get(filepath)))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Notifies the plugin and marks the activity errored; outside safe mode it sets Console to
     * model 2 and starts the app again from Console.lastContext, then ends this activity and
     * reports the failed path.
     */
    private void fileError(String filepath) {

        if (mHybirdFramePlugin!=null) {
            mHybirdFramePlugin.onError(this, "fileError:"+filepath);
        }
        isErrored = true;
        if (!fileTools.isSafe() ) {
            Console.setModel(2);
            Console.startApp(mHybirdAppInfo,Console.lastContext);
        }

        this.endActivity(isErrored);

        HashMap<String, String> errorMap = new HashMap<String, String>();
        errorMap.put("pluginId", mHybirdAppInfo.getAppId());
        errorMap.put("errorMsg", "fileError "+filepath);
        DataCollector.customizeEvent("failed_fileError", 0L, 0L, errorMap, "sdk_frame");
    }

    @Override
    public void hideWebView(final int transitiontype) {
        // Both overrides forward to the parent on the UI thread, so callers on other threads can
        // use them.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PafHybridframeActivity.super.hideWebView(transitiontype);
            }
        });
    }

    @Override
    public void removeWebview(final LightCordovaActivityFunctionBeans.RemoveBean mRemoveBean) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PafHybridframeActivity.super.removeWebview(mRemoveBean);
            }
        });
    }

    /**
     * 内置加载页动画
     */
    @Override
    public View getLoadingView() {
        // White full-screen layout with a centred CoinLoading sized to a fifth of maxWidth on each
        // side, e.g. 1080 gives 216 by 216.
        RelativeLayout mView = new RelativeLayout(this);
        mView.setBackgroundColor(Color.argb(255, 255, 255, 255));
        TextView textView = new TextView(this);
        textView.setText("\u9354\u72ba\u6d47\u6d93\ufffd..");
        textView.setTextSize(22f);
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(para);
        textView.setGravity(Gravity.CENTER);
        mView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        CoinLoading loading = new CoinLoading(this);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams( maxWidth/5, maxWidth/5);
        mView.setGravity(Gravity.CENTER);
        mView.setPadding(100, 200, 100, 200);
        mView.addView(loading, mLayoutParams);
        return mView;
    }


    // 使用json加载配置信息
    class AppConfig {
        boolean IsShowFloatView;
        // 是否后台启动
        boolean IsOnlyLoadFloatView;
        //悬浮窗页面路径
        String FloatViewPath;
        // 窗口的宽高
        int ViewWidth, ViewHeight, DockType;
        //activity大小
        int ActivityHeight, ActivityWidth;
        //显示页面的外部间距
        int ShowWebviewPadding_Top, ShowWebviewPadding_Left, ShowWebviewPadding_Right, ShowWebviewPadding_Bottom;
        /**
         * Null means no start page, so onCreate turns a directory URL into an empty one.
         */
        String StartPage = null;

        boolean isShowLoadingInFirstTime;

        /**
         * Absent keys get defaults: no float view, dock type 2, window 100 percent each way, zero
         * padding, loading shown on the first page. Malformed JSON calls fileError and leaves the
         * fields at their Java defaults.
         */
        public AppConfig(String appConfig) {

            try {
                JSONObject mainJSON = new JSONObject(appConfig);
                this.IsShowFloatView = mainJSON.optBoolean("IsShowFloatView",
                        false);
                this.IsOnlyLoadFloatView = mainJSON
                        .optBoolean("IsOnlyLoadFloatView_141231",
                                false);
                this.FloatViewPath = mainJSON.optString("FloatViewPath",
                        "");
                this.ViewWidth = mainJSON.optInt("ViewWidth", 0);
                this.ViewHeight = mainJSON.optInt("ViewHeight", 0);
                this.DockType = mainJSON.optInt("DockType", 2);

                this.ActivityHeight = mainJSON.optInt("WindowHeight",100);
                this.ActivityWidth = mainJSON.optInt("WindowWidth",100);

                this.ShowWebviewPadding_Top = mainJSON.optInt("ShowWebviewPadding_Top", 0);
                this.ShowWebviewPadding_Left = mainJSON.optInt("ShowWebviewPadding_Left", 0);
                this.ShowWebviewPadding_Right = mainJSON.optInt("ShowWebviewPadding_Right", 0);
                this.ShowWebviewPadding_Bottom = mainJSON.optInt("ShowWebviewPadding_Bottom", 0);

                this.StartPage = mainJSON.optString("StartPage",null);
                this.isShowLoadingInFirstTime = mainJSON.optBoolean("showLoadingForFirstPage", true);
            } catch (JSONException e) {
                fileError("AppConfig");
                e.printStackTrace();
            }
            // Runs even after a parse failure, when FloatViewPath is still null.
            this.FloatViewPath = fileTools.getFloatViewPath(PafHybridframeActivity.this, mHybirdAppInfo, this.FloatViewPath);
        }
    }


    // 通过加载relation.json文件得到配置信息
    class DependList {
        /**
         * Maps a page path relative to the app root to the array of files it needs; null when
         * absent or not parsed.
         */
        JSONObject condition;
        /**
         * Files added for any page that has conditions, stored in reverse JSON order.
         */
        ArrayList<String> mustHave = new ArrayList<String>();

        /**
         * Malformed JSON calls fileError and leaves condition null, so every lookup returns an
         * empty list.
         */
        public DependList(String dependList) {
            try {
                JSONObject mainJSON = new JSONObject(dependList);
                JSONArray mJsonArray = mainJSON.optJSONArray("mustHave");
                if (mJsonArray == null) {
                    mJsonArray = new JSONArray();
                }
                for (int i = mJsonArray.length() - 1; i >= 0; i--) {
                    mustHave.add(mJsonArray.getString(i));
                }
                this.condition = mainJSON.optJSONObject("condition");
            } catch (JSONException e) {
                fileError("DependList");
                e.printStackTrace();
            }
        }

        /**
         * Example: condition {"a.html":["x.js","y.js"]} and mustHave ["c.js"] give, for root plus
         * "a.html", the list [y.js, x.js, c.js]; a page with no entry or an empty one gets an
         * empty list and no mustHave files.
         */
        public ArrayList<String> getDependList(String url) {

            if (condition == null) {
                return new ArrayList<String>();
            }

            if (url.startsWith("file:///")) {
                url = url.substring(7);
            }
            // Strips the root directory by length, so url must start with it for the key to match.
            url = url.substring(fileTools.getRootDir(PafHybridframeActivity.this,mHybirdAppInfo).length());

            JSONArray array = condition.optJSONArray(url);
            ArrayList<String> list = new ArrayList<String>();

            if (array == null) {
                return list;
            }

            try {
                for (int i = array.length() - 1; i >= 0; i--) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (list.size() == 0) {
                return list;
            }
            list.addAll(mustHave);
            return list;
        }
    }

    @Override
    public HybirdFramePlugin getHybirdFramePlugin() {
        // mHybirdAppInfo must already be set when this is called.
        return (HybirdFramePlugin)mHybirdAppInfo.plugin;
    }
    public ManifestController.HybridAppInfo getHybirdAppInfo() {
        return mHybirdAppInfo;
    }
    public String getAppId() {
        return mHybirdAppInfo.getAppId();
    }

    public PafTempLocalStorage getPafTempLocalStorage(){
		// Creates the storage lazily when it is requested before initConfig has run.
		if(mPafTempLocalStorage == null){
			mPafTempLocalStorage = new PafTempLocalStorage();
		}
		return mPafTempLocalStorage;
	}

    public void setResumeJs(String resumeJs){
        this.resumeJs = resumeJs;
    }

    @Override
    public void onDestroy(){
        // Unregisters from Console and runs the plugin's exit hook before the parent tears down.
        Console.appInstances.remove(this);
        if (mHybirdFramePlugin!=null) {
            mHybirdFramePlugin.exitApp(mHybirdAppInfo);
        }
        super.onDestroy();
    }

}
