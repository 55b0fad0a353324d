/*
 * Downloads, decodes and parses the app list and per-app config files, turning them into
 * ManifestInfo and HybridAppInfo objects and reporting results through one ManifestObserver. The
 * app list is saved as appinfo.list in the download directory, read back, passed through
 * RSAEncrypt.decodeStr, parsed as a JSON array and handed to appsInfoReady. Locally stored
 * manifests are parsed into a cached list, and each entry is paired with the downloaded config of
 * the same file name. The update and first-download paths fetch one app's config into the download
 * directory, then parse it and notify the observer or a Handler.
 */
package com.valvabex.hybridframe_support;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.tools.RSAEncrypt;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManifestController {

    /**
     * Appended to an app id, and optionally a version, to build the relative manifest paths used
     * by the getManifestUrl and getLastManifestUrl methods.
     */
    private final static String MANIFESTFILENAME = "manifest.mf";
    /**
     * Cache built by getNativeManifest; getNativeAppInfo returns null while it is null or empty.
     */
    ArrayList<HybridAppInfo> nativeAppsInfo;
    /**
     * Name under the download directory where getAllAppInfo saves the app list and then reads it
     * back.
     */
    public final static String APPLISTFILENAME = "appinfo.list";

    /**
     * Every callback reads this field when it fires, not when its download started, so results go
     * to whichever observer updateManifestObserver set most recently.
     */
    ManifestObserver mManifestObserver;

    public ManifestController(ManifestObserver mManifestObserver) {
        this.mManifestObserver = mManifestObserver;
    }

    public static interface ManifestObserver {
        public void allAppsInfoReady(ArrayList<HybridAppInfo> allAppsInfo); //获得所有app的info数据，每个app的config文件都下载完成

        public void appsInfoReady(ArrayList<ManifestInfo> allAppsInfo); //获得所有app的简易info数据，在appinfo.list中得到

        /**
         * Called by updateAppInfo with the local info object, which is linked to the downloaded
         * config only when the app ids match.
         */
        public void nativeAppInfoUpdated(HybridAppInfo netAppInfo);

        /**
         * Called by updateAppInfo when the download fails or when the downloaded file cannot be
         * parsed into a HybridAppInfo.
         */
        public void downloadManifestError(HybridAppInfo appInfo);

        /**
         * Called by getAppInfoFirst with the parsed config; the Handler is the same one passed
         * into getAppInfoFirst.
         */
        public void downloadManifestFirstSuccess(HybridAppInfo appInfo, Handler packageInfoHandler);
    }

    public void updateManifestObserver(ManifestController.ManifestObserver observer) {
        this.mManifestObserver = observer;
    }

    /**
     * The download target and the file read back in downloadSuccess are the same DOWNLOAD
     * directory path, so the parse always reads what was just fetched.
     */
    public void getAllAppInfo(final DownLoadManager mDownLoadManager, final Context context) {
        LOG.d("MC", "download start");
        mDownLoadManager.startDownload(OverController.getInstace(context).getConfigManager().getAppListUrl(),//appInfoUrl
                FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD) + "/" + APPLISTFILENAME, new DownLoadManager.DownLoadListener() {
                    @Override
                    public void downloadSuccess() {
                        LOG.d("MC", "download over");
                        // The file text is decoded before disposeAllManifestInfo parses it as a
                        // JSON array.
                        disposeAllManifestInfo((new RSAEncrypt()).decodeStr(FileController.readTxtFile(FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, APPLISTFILENAME))));

                    }

                    @Override
                    public void downloadFaile() {

                    }
                }

        );

    }

    //获得native应用的Info对象
    public HybridAppInfo getNativeAppInfo(String appId) {
        // getNativeManifest must have filled the cache first; before that every lookup returns
        // null.
        if (nativeAppsInfo == null || nativeAppsInfo.size() == 0)
            return null;

        HybridAppInfo result = null;
        // Keeps the newest matching entry. Because isNew treats equal versions as newer, a later
        // entry with the same version replaces an earlier one. Example: V1.2.0 then V1.10.0
        // compares minor parts 10 > 2, so V1.10.0 wins.
        for (HybridAppInfo appInfo : nativeAppsInfo) {
            if (appInfo.getAppId().equals(appId)) {
                // Skips entries whose required frame version is above 20150630, the same threshold
                // isCanUpdate uses.
                if (appInfo.getRequiredFrameVersion() > 20150630L) {
                    continue;
                }
                if (result == null || appInfo.isNew(result)) {
                    result = appInfo;
                }
            }
        }
        return result;
    }

    //获得所有应用的Info对象
    private void disposeAllManifestInfo(String appinfosJsonStr) {
        LOG.d("MC", "manifestInfo" + appinfosJsonStr);
        ArrayList<ManifestInfo> appInfos = new ArrayList<ManifestInfo>();
        JSONArray appsJsonInfo;
        try {
            // If the text is not a JSON array, the exception is caught and the list stays empty,
            // but the observer is still notified below.
            appsJsonInfo = new JSONArray(appinfosJsonStr);

            //将后面的app排在前面
            for (int i = appsJsonInfo.length() - 1; i >= 0; i--) {
                appInfos.add(new ManifestInfo(appsJsonInfo.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded, so the observer may receive an empty list.
        mManifestObserver.appsInfoReady(appInfos);
    }

    //对比所有手机中native的app和服务器中所有app的更新状态，用来显示界面
    public ArrayList<HybridAppInfo> checkNativeAppUpdateCompareWithAllApp(ArrayList<HybridAppInfo> nativeAppsInfos, ArrayList<HybridAppInfo> allAppsInfo) {
        for (HybridAppInfo nativeApp : nativeAppsInfos) {
            for (HybridAppInfo netApp : allAppsInfo) {
                if (nativeApp.isSameApp(netApp)) {
                    nativeApp.linkUpdateInfo(netApp);
                    break;
                }
            }
        }

        return nativeAppsInfos;
    }

    public ArrayList<HybridAppInfo> getNativeManifest(Context context, Boolean forceflush) {
        // The cache is reused only when it is non-empty and no forced refresh is requested; an
        // empty cache is always rebuilt.
        if (nativeAppsInfo != null && nativeAppsInfo.size() != 0 && !forceflush) {
            return nativeAppsInfo;
        }

        ArrayList<File> files = (ArrayList<File>) FileController.getLevelThreeFiles(context, FileController.LevelTwoEnum.MANIFEST);

        // The cache is rebuilt from scratch, and files that are missing or fail to parse are
        // dropped.
        nativeAppsInfo = new ArrayList<HybridAppInfo>();

        HybridAppInfo appInfo;
        for (File file : files) {
            appInfo = HybridAppInfo.getInstance(file);

            //此处有可能返回null

            if (appInfo == null) {
                continue;
            }

            // Looks up the downloaded copy in the download directory by the local file name (id +
            // version + ".config"). If that file is absent, getInstance returns null, leaving
            // NetAppInfo null and isNeedUpdate false.
            appInfo.NetAppInfo = HybridAppInfo.getInstance(FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, appInfo.getFileName()));
            LOG.d("ManifestController", "app : " + appInfo.getJson().toString());
            nativeAppsInfo.add(appInfo);
        }

        return nativeAppsInfo;
    }

    public void updateAppInfo(final Context context, final HybridAppInfo appInfo, final DownLoadManager mDownLoadManager) {
        // The download is started from a new thread. Listener callbacks then reach the observer
        // from whatever thread DownLoadManager uses.
        new Thread() {
            @Override
            public void run() {

                // Fetches the versioned manifest URL and saves it under this app's own versioned
                // file name in the download directory.
                mDownLoadManager.startDownload(getManifestUrl(appInfo), getManifestLocalPath(context, appInfo), new DownLoadManager.DownLoadListener() {
                    int number = 0;

                    @Override
                    public void downloadSuccess() {
                        // Reads back from the same name the download was saved under.
                        HybridAppInfo netAppInfo = HybridAppInfo.getInstance(FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, appInfo.getFileName()));

                        if (netAppInfo == null) {
                            // An unparsable file is reported as a failure; the return keeps
                            // nativeAppInfoUpdated from also firing.
                            downloadFaile();
                            return;
                        }

                        // Links only on an app id match, but the observer is notified either way.
                        if (appInfo.isSameApp(netAppInfo)) {
                            appInfo.linkUpdateInfo(netAppInfo);
                        }
                        mManifestObserver.nativeAppInfoUpdated(appInfo);
                    }

                    @Override
                    public void downloadFaile() {
                        mManifestObserver.downloadManifestError(appInfo);
                    }
                });
            }
        }.start();
    }

    //首次下载应用的config文件
    public void getAppInfoFirst(final Context context, final ManifestInfo appManifest, final DownLoadManager mDownLoadManager, final Handler installHandler, String configUrl) {
        // A null or empty configUrl falls back to urlBase/appId/manifest.mf. The file is saved as
        // appId + ".config" in the download directory.
        mDownLoadManager.startDownload(TextUtils.isEmpty(configUrl) ? getManifestUrl(appManifest) : configUrl, getManifestLocalPath(context, appManifest), new DownLoadManager.DownLoadListener() {
            @Override
            public void downloadSuccess() {
                // appId + ".config" is the same name getManifestLocalPath(ManifestInfo) saved the
                // download under.
                HybridAppInfo appInfo = HybridAppInfo.getInstance(FileController.getFile(context, FileController.LevelTwoEnum.DOWNLOAD, appManifest.getFileName()));
                if (appInfo == null) {
                    downloadFaile();
                    return;
                }
                mManifestObserver.downloadManifestFirstSuccess(appInfo, installHandler);
            }

            @Override
            public void downloadFaile() {
                // Failure goes to the install Handler as message 103 with the app id, not to the
                // observer.
                OverController.sendMsg(installHandler, 103, appManifest.AppId);
            }
        });
    }

    /**
     * Static counterpart used with HybridAppInfo, whose file name includes the version, e.g.
     * DOWNLOAD dir + "/demoV1.1.3.config".
     */
    public static String getManifestLocalPath(Context context, HybridAppInfo appInfo) {
        return FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD) + "/" + appInfo.getFileName();
    }

    private String getManifestLocalPath(Context context, ManifestInfo appInfo) {
        return FileController.getLevelTowDir(context, FileController.LevelTwoEnum.DOWNLOAD) + "/" + appInfo.getFileName();
    }

    /**
     * Example: app id "demo" at version "V1.1.3" gives urlBase + "/demo/V1.1.3/manifest.mf".
     */
    public static String getManifestUrl(HybridAppInfo appInfo) {
        return OverController.getInstace(null).getConfigManager().getUrlBase() + "/" + appInfo.getManifestUrl();
    }

    /**
     * Same as getManifestUrl but without the version, e.g. urlBase + "/demo/manifest.mf".
     */
    protected static String getLastManifestUrl(HybridAppInfo appInfo) {
        return OverController.getInstace(null).getConfigManager().getUrlBase() + "/" + appInfo.getLastManifestUrl();
    }

    /**
     * ManifestInfo has no version, so this always yields the unversioned path
     * urlBase/appId/manifest.mf.
     */
    private String getManifestUrl(ManifestInfo appInfo) {
        return OverController.getInstace(null).getConfigManager().getUrlBase() + "/" + appInfo.getManifestUrl();
    }

    public void ckeckNativeApps(Context context, DownLoadManager mDownLoadManager) {
    }

    /**
     * One app's config parsed from decoded JSON. Instances come only from getInstance, which
     * returns null when the file is missing or the text is not a JSON object.
     */
    public static class HybridAppInfo {

        /**
         * Flags hold the raw integers read from JSON. The boolean accessors compare against the
         * value-1 constants, so any value other than 1 reads as false.
         */
        private static final int FLAG_ONLINE = 1;
        private static final int FLAG_OFFLINE = 0;

        //强制下载升级
        private static final int FLAG_COMPULSIVELY = 1;
        private static final int FLAG_UNCONSTRAINED = 0;

        //应用是否在程序启动时检查更新
        private static final int FLAG_UPGRADEINSTART = 1;
        private static final int FLAG_NOTUPGRADEINSTART = 0;

        //是否在wifi环境下升级
        private static final int FLAG_UPGRADEINANYTIME = 1;
        private static final int FLAG_ONLYUPGRADEINWIFI = 0;

        private static String APPNAME_DEF = "";
        private static String APPDESCRIBE_DEF = "";
        private static String MESSAGE_DEF = "";
        private static String VERSIONSNOW_DEF = "";
        private static String VERSIONSMD5_DEF = "";
        private static String INSTALLATIONPACKAGEMD5_DEF = "";
        private static String INSTALLATIONPACKAGEURL_DEF = "";
        private static String INCREMENTALPACKETMD5_DEF = "";
        private static String INCREMENTALPACKETURL_DEF = "";

        /**
         * Set by linkUpdateInfo or getNativeManifest, and read by isNeedUpdate, getUpdateUrl and
         * isUpdateManifest.
         */
        public HybridAppInfo NetAppInfo; //为Native app才有效
        public boolean isFileDowning;
        public int downloadFailTimes = 0;
        public Object plugin; //为Native app才有效
        /**
         * Built from the FW_VER_LIST pairs and stays null until initHybirdAppInfo reaches that
         * step.
         */
        private Map<String, String> versionList;//key表示支持的版本值 value表示该版本对应的最后更新值

        public Object tag;

        //1、在线；0、离线
        private int IsOnLine = FLAG_ONLINE;

        //1、强制更新；0、不控制
        private int IsCompulsivelyUpgrade = FLAG_UNCONSTRAINED;

        //启动时、更新 1、检查升级 0、不检查升级
        private int IsUpgradeInStart = FLAG_NOTUPGRADEINSTART;

        //是否只在wifi环境下更新 1、可以任何时候更新 0、只能在wifi环境下更新
        private int OnlyUpgradeInWifi = FLAG_ONLYUPGRADEINWIFI;

        //更新时间
        private long UpdateTime = 0;

        //最新版本号 eg：'V1.1.3'
        private String VersionsNow = VERSIONSNOW_DEF;

        //版本MD5校验码
        private String VersionsMD5 = VERSIONSMD5_DEF;

        //完整安装包MD5
        private String InstallationPackageMD5 = INSTALLATIONPACKAGEMD5_DEF;

        //完整安装包下载地址
        private String InstallationPackageURL = INSTALLATIONPACKAGEURL_DEF;

        //增量包MD5
        private String IncrementalPacketMD5 = INCREMENTALPACKETMD5_DEF;

        //增量包下载地址
        private String IncrementalPacketURL = INCREMENTALPACKETURL_DEF;

        //更新描述信息
        private String Message = MESSAGE_DEF;

        private String AppName = APPNAME_DEF;

        private String AppDescribe = APPDESCRIBE_DEF;

        private String APPID_DEF = "";
        private String AppId = APPID_DEF;


        /**
         * Compared against 20150630 by isCanUpdate and by the filter in getNativeAppInfo.
         */
        private Long RequiredFrameVersion = 0L;

        /**
         * Holds the parsed config once initialization succeeds, and is returned unchanged by
         * getJson.
         */
        private JSONObject jo;

        private HybridAppInfo() {
            jo = new JSONObject();
        }

        public static HybridAppInfo getInstance(InputStream stream) {
            HybridAppInfo instance = new HybridAppInfo();
            String configJson = FileController.readTxtFile(stream);
            return instance.initHybirdAppInfo(configJson) ? instance : null;
        }

        public static HybridAppInfo getInstance(File file) {
            // A missing file returns null without reading anything.
            if(!file.exists()){
                return null;
            }
            HybridAppInfo instance = new HybridAppInfo();
            String configJson = FileController.readTxtFile(file);
            return instance.initHybirdAppInfo(configJson) ? instance : null;
        }

        /**
         * A missing or empty part counts as 0. For example, "V1.2" splits into ["1","2"], so part
         * 2 is 0. A non-numeric part makes Integer.valueOf throw NumberFormatException.
         */
        private static int verPart(String[] ver, int i) {
            return i < ver.length && ver[i].length() > 0 ? Integer.valueOf(ver[i]) : 0;
        }

        /**
         * Returns true when this version is greater than or equal to the other. Major, minor and
         * patch are compared numerically, and parts beyond the third are ignored. Example: V1.2 vs
         * V1.1.9 gives major 1 == 1, then minor 2 > 1, so true; V1.1.3 vs V1.1.3 is also true.
         */
        public boolean isNew(HybridAppInfo localInfo) {
            LOG.i("isNew Log", "VersionsNow:"+VersionsNow+",otherVersion:"+localInfo.VersionsNow);
            // substring(1) drops the first character, the leading letter in the "V1.1.3" form,
            // before splitting on dots.
            String[] verAttr1 = VersionsNow.length() == 0 ? new String[0] : VersionsNow.substring(1).split("\\.");
            String[] verAttr2 = localInfo.VersionsNow.length() == 0 ? new String[0] : localInfo.VersionsNow.substring(1).split("\\.");

            // Empty version strings: an empty this against a non-empty other gives false, a
            // non-empty this against an empty other gives true, and two empty strings give true.
            if(verAttr1.length == 0 || verAttr2.length == 0){
                if(verAttr1.length == 0 && verAttr2.length != 0){
                    //认为版本为0.0.0
                    return false;
                }else if(verAttr1.length != 0 && verAttr2.length == 0){
                    return true;
                }else if(verAttr1.length == 0 && verAttr2.length == 0){
                    return true;
                }
            }

            if (verPart(verAttr1, 0) > verPart(verAttr2, 0)) {
                return true;
            } else if (verPart(verAttr1, 0) == verPart(verAttr2, 0)) {
                if (verPart(verAttr1, 1) > verPart(verAttr2, 1)) {
                    return true;
                } else if (verPart(verAttr1, 1) == verPart(verAttr2, 1)) {
                    // Using >= here is what makes equal versions count as new.
                    if (verPart(verAttr1, 2) >= verPart(verAttr2, 2)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The stored text is decoded before parsing, and missing keys fall back to the defaults
         * through opt*. It returns false only when the decoded text is not a valid JSON object.
         * The JSON keys differ from the field names, e.g. FLAG_COMPULSIVELYUPDATE feeds
         * IsCompulsivelyUpgrade.
         */
        private boolean initHybirdAppInfo(String json) {
            RSAEncrypt rsa = new RSAEncrypt();
            json = rsa.decodeStr(json);
            try {
                jo = new JSONObject(json);

                IsOnLine = jo.optInt("FLAG_ONLINE", FLAG_ONLINE);
                IsCompulsivelyUpgrade = jo.optInt("FLAG_COMPULSIVELYUPDATE", FLAG_UNCONSTRAINED);
                IsUpgradeInStart = jo.optInt("FLAG_UPDATEINSTART", FLAG_NOTUPGRADEINSTART);
                OnlyUpgradeInWifi = jo.optInt("FLAG_ONLYUPDATEINWIFI", FLAG_ONLYUPGRADEINWIFI);
                UpdateTime = jo.optLong("TIMESTAMP", 0);
                VersionsNow = jo.optString("NEWEST_VERSION", VERSIONSNOW_DEF);
                VersionsMD5 = jo.optString("NEWEST_ADD_MD5", VERSIONSMD5_DEF);
                InstallationPackageMD5 = jo.optString("NEWEST_FULL_ZIPMD5", INSTALLATIONPACKAGEMD5_DEF);
                InstallationPackageURL = jo.optString("NEWEST_ZIPURL", INSTALLATIONPACKAGEURL_DEF);
                IncrementalPacketMD5 = jo.optString("INCREASE_ZIPMD5", INCREMENTALPACKETMD5_DEF);
                IncrementalPacketURL = jo.optString("INCREASE_ZIPURL", INCREMENTALPACKETURL_DEF);
                Message = jo.optString("MESSAGE", MESSAGE_DEF);

                AppName = jo.optString("APPNAME", APPNAME_DEF);
                AppDescribe = jo.optString("APPDESCRIBE", APPDESCRIBE_DEF);
                AppId = jo.optString("APPID", APPID_DEF);

                RequiredFrameVersion = jo.optLong("REQUIREDFRAMEVERSION", 0);

                // Each element is read as a [key, value] pair, index 0 as the key and index 1 as
                // the value. When keys repeat, the later pair wins, and a missing array leaves the
                // map empty.
                JSONArray versionListJson = jo.optJSONArray("FW_VER_LIST");
                versionList = new HashMap<String, String>();
                if(versionListJson != null) {
                    for (int i =0; i < versionListJson.length(); i++) {
                        JSONArray versionJson = versionListJson.optJSONArray(i);
                        versionList.put(versionJson.optString(0),versionJson.optString(1));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        /**
         * Looks up the entry keyed "20150630". It returns null before initialization or when no
         * such pair exists.
         */
        public String getLastVersion() {
            if(versionList == null ){
                return null;
            }

            return versionList.get(String.valueOf(20150630L));
        }

        /**
         * Relative path appId/version/manifest.mf, with the base URL prefixed by
         * ManifestController.getManifestUrl.
         */
        public String getManifestUrl() {
            return AppId + "/" + VersionsNow + "/" + ManifestController.MANIFESTFILENAME;
        }

        public String getLastManifestUrl() {
            return AppId + "/" + ManifestController.MANIFESTFILENAME;
        }

        /**
         * No separator is added, so "demo" at "V1.1.3" gives "demoV1.1.3.config".
         */
        public String getFileName() {
            return AppId + VersionsNow + ".config";
        }

        public Long getRequiredFrameVersion() {
            return RequiredFrameVersion;
        }

        public void setRequiredFrameVersion(Long version) {
            RequiredFrameVersion = version;
        }

        public void linkUpdateInfo(HybridAppInfo updateInfo) {
            NetAppInfo = updateInfo;
        }

        public int getIsOnLine() {
            return IsOnLine;
        }

        public void setIsOnLine(int isOnLine) {
            IsOnLine = isOnLine;
        }

        public boolean isOnLine() {
            return this.IsOnLine == FLAG_ONLINE;
        }

        public int getIsCompulsivelyUpgrade() {
            return IsCompulsivelyUpgrade;
        }

        public void setIsCompulsivelyUpgrade(int isCompulsivelyUpgrade) {
            IsCompulsivelyUpgrade = isCompulsivelyUpgrade;
        }

        public boolean isCompulsivelyUpgrade() {
            return this.IsCompulsivelyUpgrade == FLAG_COMPULSIVELY;
        }

        public int getIsUpgradeInStart() {
            return IsUpgradeInStart;
        }

        public void setIsUpgradeInStart(int isUpgradeInStart) {
            IsUpgradeInStart = isUpgradeInStart;
        }

        public boolean isUpgradeInStart() {
            return this.IsUpgradeInStart == FLAG_UPGRADEINSTART;
        }

        public int getOnlyUpgradeInWifi() {
            return OnlyUpgradeInWifi;
        }

        public void setOnlyUpgradeInWifi(int onlyUpgradeInWifi) {
            OnlyUpgradeInWifi = onlyUpgradeInWifi;
        }

        public boolean upgradeInAnytime() {
            return this.OnlyUpgradeInWifi == FLAG_UPGRADEINANYTIME;
        }

        public long getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(long updateTime) {
            UpdateTime = updateTime;
        }

        public String getVersionsNow() {
            return VersionsNow;
        }

        public void setVersionsNow(String versionsNow) {
            VersionsNow = versionsNow;
        }

        public String getVersionsMD5() {
            return VersionsMD5;
        }

        public void setVersionsMD5(String versionsMD5) {
            VersionsMD5 = versionsMD5;
        }

        public String getInstallationPackageMD5() {
            return InstallationPackageMD5;
        }

        public void setInstallationPackageMD5(String installationPackageMD5) {
            InstallationPackageMD5 = installationPackageMD5;
        }

        public String getInstallationPackageURL() {
            return InstallationPackageURL;
        }

        public void setInstallationPackageURL(String installationPackageURL) {
            InstallationPackageURL = installationPackageURL;
        }

        public String getIncrementalPacketMD5() {
            return IncrementalPacketMD5;
        }

        public void setIncrementalPacketMD5(String incrementalPacketMD5) {
            IncrementalPacketMD5 = incrementalPacketMD5;
        }

        public String getIncrementalPacketURL() {
            return IncrementalPacketURL;
        }

        public void setIncrementalPacketURL(String incrementalPacketURL) {
            IncrementalPacketURL = incrementalPacketURL;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String appName) {
            AppName = appName;
        }

        public String getAppDescribe() {
            return AppDescribe;
        }

        public void setAppDescribe(String appDescribe) {
            AppDescribe = appDescribe;
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        /**
         * Compares app ids only, so two different versions of the same app match.
         */
        public boolean isSameApp(HybridAppInfo netInfo) {
            return AppId.equals(netInfo.AppId);
        }

        //是否更新应用
        public boolean isNeedUpdate() {
            // Any difference in version string counts, including a network version that is lower
            // than the local one; with no linked network info it is false.
            return NetAppInfo != null ? !NetAppInfo.VersionsNow.equals(VersionsNow) : false;
        }

        public String getUpdateUrl() {
            // Returns the linked network config's incremental URL, not this object's own.
            return NetAppInfo == null ? null : NetAppInfo.IncrementalPacketURL;
        }

        public String getUpdateFileName() {
            // Takes the last '/' segment, e.g. "a/b/pkg.zip" gives "pkg.zip"; an empty URL gives
            // "".
            String[] urls = IncrementalPacketURL.split("/");
            return urls[urls.length - 1];
        }

        public String getInstallFileName() {
            LOG.d("manifest", "InstallationPackageURL:" + InstallationPackageURL);
            String[] urls = InstallationPackageURL.split("/");
            return urls[urls.length - 1];
        }

        public String getMd5ListPath() {
            // Example: "demo" at "V1.1.3" gives "demo_V1.1.3/md5.list".
            return getAppDirName() + "/md5.list";
        }

        public String getAppDirName() {
            return AppId + "_" + VersionsNow;
        }

        public boolean isUpdateManifest() {
            // True only when network info is linked and carries a non-empty app id.
            return NetAppInfo != null && NetAppInfo.getAppId() != null && !"".equals(NetAppInfo.getAppId());
        }

        public JSONObject getJson() {
            return jo;
        }

        public boolean isCanUpdate() {
            // The threshold is inclusive: a required version equal to 20150630 still passes.
            return RequiredFrameVersion <= 20150630L;
        }

        public String getFileNameFirst() {
            // Matches ManifestInfo.getFileName, the name used when a config is first downloaded.
            return AppId + ".config";
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public String getUpdateFileListName() {
            return null;
        }

        public String getUpdateListUrl() {
            return null;
        }
    }

    /**
     * Short app-list entry holding only id, description and name; its JSON keys are camel case,
     * unlike the upper-case config keys.
     */
    public static class ManifestInfo {
        private static String APPDESCRIBE_DEF = "";
        private static String APPNAME_DEF = "";
        private static String APPID_DEF = "";

        private String AppId = APPID_DEF;
        private String AppDescribe = APPDESCRIBE_DEF;
        private String AppName = APPNAME_DEF;

        public ManifestInfo(String appid, String appDescribe, String appName) {
            this.AppId = appid;
            this.AppDescribe = appDescribe;
            this.AppName = appName;
        }

        public ManifestInfo(JSONObject jo) {
            // Missing keys default to empty strings rather than failing.
            AppId = jo.optString("appId", APPID_DEF);
            AppDescribe = jo.optString("appDescribe", APPDESCRIBE_DEF);
            AppName = jo.optString("appName", APPNAME_DEF);
        }

        public String getFileName() {
            // Unversioned name, so a first download of an app always lands on the same file.
            return AppId + ".config";
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getAppDescribe() {
            return AppDescribe;
        }

        public void setAppDescribe(String appDescribe) {
            AppDescribe = appDescribe;
        }

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String appName) {
            AppName = appName;
        }

        public String getManifestUrl() {
            return AppId + "/" + ManifestController.MANIFESTFILENAME;
        }

        public JSONObject getJson() {
            // Builds a new object on each call with the same keys the JSON constructor reads, so
            // its output can be fed back into that constructor.
            JSONObject jo = new JSONObject();

            try {
                jo.put("appId", AppId);
                jo.put("appDescribe", AppDescribe);
                jo.put("appName", AppName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }
    }
}
