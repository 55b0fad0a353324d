/*
 * The application object sets up native libraries, React Native, configuration, networking,
 * databases, image loading and routing at startup, and tracks activities through lifecycle
 * callbacks. onCreate keeps a fixed order. React Native preloading and the local init receiver
 * come first, then local config, device info and networking. Full app initialisation follows only
 * when the saved privacy agreement version matches the current one. After that come the manifest
 * debug flags, config values, bundled databases and, in the main process, the statistics database.
 * Each created activity is held in activityStack until it is destroyed, and startedActivityCount
 * follows start and stop. For SubjectActivity, the intent extras are written to preferences on
 * creation and cleared on destruction.
 */
package com.zaltavan.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.SPUtils;
import com.bun.miitmdid.core.JLibrary;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.soloader.SoLoader;
import com.zenlavel.android.BaseApplication;
import com.zenlavel.android.core.AppComponent;
import com.zenlavel.android.core.AppModule;
import com.zenlavel.android.core.DaggerAppComponent;
import com.google.gson.Gson;
import com.calsario.AbTestStatistics;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltavan.R;
import com.zaltavan.SubjectActivity;
import com.zaltavan.config.AppConfig;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.db.HomeStatisticsDaoMaster;
import com.zaltavan.db.HomeStatisticsDaoSession;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.h5.H5ModuleManager;
import com.zaltavan.library.base.LibraryInitializer;
import com.zaltavan.library.log.Logger;
import com.zaltavan.net.image.OssImageLoader;
import com.zaltavan.receiver.InitAppReceiver;
import com.zaltavan.router.RouterInitializer;
import com.zaltavan.yywreactnative.packages.AppReactPackage;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.greenrobot.greendao.database.Database;
import org.json.JSONObject;

public class ZaltaVanApplication extends BaseApplication implements
        Application.ActivityLifecycleCallbacks, ReactApplication {
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static ZaltaVanApplication instance;
    /**
     * The statistics DAO session opened by initDb; it stays null if initDb never runs or throws
     * before the session is made.
     */
    private static HomeStatisticsDaoSession database;

    /**
     * Guards initDb so the database is opened at most once for this application object.
     */
    private boolean dbInitialized;
    /**
     * 全局Bundle
     */
    public static Bundle globalBundle;

    public static String seType;

    public static String deviceId = "";

    /**
     * Activities in the order they were created; onActivityCreated adds each one and
     * onActivityDestroyed removes it.
     */
    public static List<Activity> activityStack = Collections.synchronizedList(new LinkedList<>());
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so it counts activities between
     * start and stop; zero means none is started.
     */
    private int startedActivityCount = 0;


    /**
     * Returns the first stacked activity whose runtime class equals the given class exactly.
     * Subclasses do not match, and the result is null for a null class or when nothing matches.
     */
    public static Activity findActivity(Class<?> classze) {
        if (classze == null) return null;
        if(activityStack != null && (!activityStack.isEmpty())){
            for (Activity a : activityStack) {
                if (a.getClass().equals(classze)) return a;
            }
        }

        return null;
    }

    /**
     * Opens home_statistics.db once. Being synchronized and checking dbInitialized keeps the
     * session single, and if anything throws, dbInitialized stays false so a later call tries
     * again.
     */
    private synchronized void initDb() {
        try {
            if (!dbInitialized) {
                HomeStatisticsDaoMaster.DevOpenHelper helper = new HomeStatisticsDaoMaster.DevOpenHelper(
                        getApplicationContext(), "home_statistics.db", null);
                Database db = helper.getWritableDb();
                HomeStatisticsDaoMaster daoMaster = new HomeStatisticsDaoMaster(db);
                database = daoMaster.newSession();

                dbInitialized = true;
                Logger.errorTagged("WF", "initDB..." + dbInitialized);
            }
        } catch (Exception e) {

        }
    }
    public static JSONObject configJson = null;
    /**
     * Returns null until initDb has succeeded.
     */
    public static HomeStatisticsDaoSession getDatabase() {
        return database;
    }

    public boolean isReady = false;
    public boolean isLoaded = false;
    // 判断是否初始化成功
    public static boolean initialized = false;
    public static int globalCount = 0;


    /**
     * Builds the React Native instance for this app; developer support follows isDebug, which
     * returns false here.
     */
    private ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return isDebug();
        }

        @Override
        protected List<ReactPackage> getPackages() {

            // Adds the app's own AppReactPackage to the autolinked packages that PackageList
            // returns.
            List<ReactPackage> packages = new PackageList(this).getPackages();

            packages.add(new AppReactPackage());

            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "product";
        }

        @Nullable
        @Override
        protected String getBundleAssetName() {
            return "rn/base.bundle";
        }

        // 自定义 ReactInstanceManager，原生模块异常时上报
        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            // Native module exceptions reach the handler below, which prints each one and reports
            // it to Bugly through CrashReport; the manager starts in the BEFORE_CREATE lifecycle
            // state.
            ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(ZaltaVanApplication.this)
                    .setJSMainModulePath(getJSMainModuleName())
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .setRedBoxHandler(getRedBoxHandler())
                    .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                    .setUIImplementationProvider(getUIImplementationProvider())
                    .setJSIModulesPackage(getJSIModulePackage())
                    .setNativeModuleCallExceptionHandler(e -> {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                    }).setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

            // getPackages is called again here, so the manager gets a freshly built list that
            // includes a new AppReactPackage.
            for (ReactPackage reactPackage : getPackages()) {
                builder.addPackage(reactPackage);
            }

            // A JS bundle file from getJSBundleFile takes priority; otherwise the rn/base.bundle
            // asset is loaded, and assertNotNull guards against a null asset name.
            String jsBundleFile = getJSBundleFile();
            if (jsBundleFile != null) {
                builder.setJSBundleFile(jsBundleFile);
            } else {
                builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
            }
            ReactInstanceManager reactInstanceManager = builder.build();

            ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
            return reactInstanceManager;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    /**
     * Scans the running processes for this pid and returns the matching name. It returns an empty
     * string when the ActivityManager is missing, when nothing matches, or when the lookup throws.
     */
    private String getCurrentProcessName() {
        String currentProcName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);

            if (manager == null) return "";
            ActivityManager mActivityManager = manager;
            for (ActivityManager.RunningAppProcessInfo process : mActivityManager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    currentProcName = process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentProcName;
    }

    public static synchronized ZaltaVanApplication getInstance() {
        return instance;
    }

    /**
     * Starts React Native preloading first. The receiver hears only local broadcasts of
     * com.zaltavan.init inside this process.
     */
    private void registerInitReceiver() {

        createReactContext();
        InitAppReceiver mReceiver = new InitAppReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltavan.init");
        // 使用本地广播注册初始化接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    private void initConfig() {
        // 初始化应用信息
        AppInfo.init(ZaltaVanApplication.this);
        // 各省服务器地址
        String[] provinceSrver = getResources().getStringArray(
                R.array.provinceServer);
        AppInfo.setProvinceServers(provinceSrver);
        initSdkVersion();

        SharedPreferences sp = getSharedPreferences(
                "com.lib.zaltavan.version_preferences", Context.MODE_PRIVATE);
        // Image downloading is on by default when the preference has never been written.
        boolean isDownLoad = sp.getBoolean("STORE_IS_DOWNLOAD_IMG", true);
        AppInfo.setDownloadImage(isDownLoad);

        try {
            // Reads the channel that Walle embedded in the APK, falling back to yaowang_test; the
            // same value goes to AppInfo and to AbTestStatistics.
            String channel = WalleChannelReader.getChannel(this,
                    "yaowang_test");
            if (channel == null) channel = "yaowang_test";
            AppInfo.setChannel(channel);
            AbTestStatistics.channel = channel;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void initDatabases() {
        try {
            // Runs on every onCreate: address data is written from the raw yw_address resource and
            // the general database is copied from yw_db. A failure in either step is printed and
            // startup continues.
            AddressDbHelper.getInstance(this);
            AddressDbHelper.writeDatabase(getApplicationContext(),
                    getResources().openRawResource(R.raw.yw_address));
            NormalDbHelper.copyDatabase(getApplicationContext(),
                    getResources().openRawResource(R.raw.yw_db));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void loadDebugFlags() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA);
            // ISDEBUG and ISPRINTLOG come from the manifest meta-data and default to false. If the
            // application has no meta-data, bundle is null, the exception is caught, and AppInfo
            // keeps its earlier values.
            Bundle bundle = ai.metaData;
            boolean isDebug = bundle.getBoolean("ISDEBUG", false);
            AppInfo.setDebug(isDebug);
            boolean isPrintLog = bundle.getBoolean("ISPRINTLOG", false);
            AppInfo.setPrintLog(isPrintLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isDebug() {
        // Always false, so React Native developer support stays off whatever the ISDEBUG flag
        // says.
        return false;
    }

    private void disableFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VmPolicy built with no detections, which replaces the VmPolicy that
        // enableStrictMode set earlier in onCreate.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader is initialised before registerInitReceiver, because that call starts building
        // the React context.
        SoLoader.init(this, false);
        // Set before any later step that may call getInstance.
        instance = this;
        // A new, empty Bundle on each application start.
        globalBundle = new Bundle();
        registerInitReceiver();
        initPrivacySettings();
        // 加载本地配置

        com.zaltavan.config.AppConfig.getInstance(this).loadLocalConfig();

        DeviceInfo.init(this);
        // The older API's requests (NetworkHelper.createFactory) go through this queue.
        com.zaltavan.request.params.NetworkHelper.init(this);
        // The launcher (LoadingActivity) checks for upgrades through Venus on every start.
        InitAppReceiver.initNetwork(this);
        // Full initialisation runs only when the saved version is positive and equals the current
        // privacy version. For example, saved 3 with current 3 calls initApp, while saved -1
        // (never stored) or saved 2 skips it.
        int savedVersion = SPUtils.getInstance().getInt(
                "privacy_agreement_version", -1);
        int current = com.zaltavan.config.AppConfig.getInstance
                (this).getPrivacyVersion();
        if (savedVersion > 0 && savedVersion == current) {
            InitAppReceiver.initApp(this);
        }





        loadDebugFlags();
        LibraryInitializer.getInstance().setContext(this.getApplicationContext());
        // Depends on loadDebugFlags having just set AppInfo's debug flag from the manifest.
        if (AppInfo.isDebug()) {
            enableStrictMode();
        }
        // From this point the onActivity callbacks keep activityStack and startedActivityCount up
        // to date; activities created before this call are not recorded.
        registerActivityLifecycleCallbacks(this);

        initConfig();
        initDatabases();

        // The statistics database opens only in the main process, or when the process name could
        // not be found and the empty string was returned.
        if (getApplicationContext().getPackageName().equals(
                getCurrentProcessName())
                || "".equals(getCurrentProcessName())) {
            try {
                initDb();
            } catch (Exception e) {

            }
        }

        Fresco.initialize(this.getApplicationContext());
        OssImageLoader.init(this.getApplicationContext());

        disableFileUriExposure();
        RouterInitializer.init(this);
    }

    /**
     * 预加载React Native
     */
    private void createReactContext() {
        // Starts the background build of the React context only if it has not already begun; any
        // exception is swallowed, so startup continues without preloading.
        try {
            ReactInstanceManager reactInstanceManager = getReactNativeHost()
                    .getReactInstanceManager();
            if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
                reactInstanceManager.createReactContextInBackground();
            }
        } catch (Exception e) {
        }
    }

    private void initSdkVersion() {

        // 版本名与版本号
        AppInfo.setVersionName("6.1.5");

        // The version name and code are fixed values set here, not read from the package info.
        AppInfo.setVersionCode
                (633);
    }

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    /**
     * Does anything only in the main process: it resets A/B test state and copies whether the H5
     * module has finished initialising into H5ModuleManager.h5Ready.
     */
    private void initPrivacySettings() {
        if (getApplicationContext().getPackageName().equals(
                getCurrentProcessName())) {

            AbTestManager.resetAbTest(this);
            if (H5ModuleManager.getInstance(this).isInitialized()) {
                H5ModuleManager.h5Ready = true;
            } else {
                H5ModuleManager.h5Ready = false;
            }
        }
    }

    public void checkH5Activity(String where, String name) {
        if ("onActivityStarted".equals(where)) {
            name.contains("H5Activity");
        } else if ("onActivityDestroyed".equals(where)) {
            name.contains("H5Activity");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debugTagged("ZaltaVanApplication", activity.getClass().getName());
        activityStack.add(activity);

        // The extras of a SubjectActivity are saved as JSON under h5_data, along with needRecovery
        // and the current time. Launches whose condition contains /cart/index are not saved.
        if((activity instanceof  SubjectActivity)){
            if(activity.getIntent() != null && activity.getIntent().getExtras() != null){
                Bundle bundle = activity.getIntent().getExtras();

                String condition = bundle.getString("condition");
                if(condition != null && condition.contains("/cart/index")){
                    return;
                }
                Set<String> keySets = bundle.keySet();
                if(keySets == null) return;
                Map<String,Object> data = new HashMap<>();
                for(String key : keySets){
                    data.put(key,bundle.get(key));
                }
                SPUtils.getInstance().put("h5_data",new Gson().toJson(data));
                SPUtils.getInstance().put("needRecovery",true);
                SPUtils.getInstance().put("recoveryAge", System
                        .currentTimeMillis());

            }

        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debugTagged("ZaltaVanApplication", activity.getClass().getName());
        checkH5Activity("onActivityDestroyed", activity.getComponentName()
                .getClassName());
        activityStack.remove(activity);
        // Any destroyed SubjectActivity clears all three keys, whichever instance wrote them.
        if((activity instanceof  SubjectActivity)){
            SPUtils.getInstance().put("h5_data", "");
            SPUtils.getInstance().put("needRecovery", false);
            SPUtils.getInstance().put("recoveryAge", 0);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.infoTagged("Application", "onActivityStarted : "
                + activity.getComponentName().getClassName());
        startedActivityCount++;
        checkH5Activity("onActivityStarted", activity.getComponentName()
                .getClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debugTagged("ZaltaVanApplication", activity.getClass().getName());
        startedActivityCount--;
    }

    /**
     * Thread checks log and flash the screen, while VM checks only log leaked SQLite and closable
     * objects.
     */
    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectCustomSlowCalls()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .penaltyFlashScreen()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()

                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }

    @Override
    protected AppComponent initApp(DaggerAppComponent.Builder builder) {
        // Builds the app's Dagger component with an AppModule bound to this application.
        return builder.appModule(new AppModule(this)).build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed before any class from a secondary dex loads, so it happens
        // here, ahead of onCreate; JLibrary.InitEntry also receives the base context at this
        // point.
        super.attachBaseContext(base);
        MultiDex.install(base);
        JLibrary.InitEntry(base);
    }
}
