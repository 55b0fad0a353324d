/*
 * Acts as a static front door for running hybrid sub-apps: most calls fetch the OverController
 * instance for the given context and forward to it, while the start methods build an Intent for
 * PafHybridframeActivity. Shared static state drives launching: model picks safe or normal loading
 * for the next start, lastContext keeps the context of the latest launch, and appInstances lists
 * running activities so that older ones of the same app can be finished. Safe model stays set
 * until getFileTools is called or an assets config read fails. HFInfoHandler turns numbered
 * progress messages into HybridFrameObserver callbacks.
 */
package com.valvabex.hybridframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvabex.cordova.LightCordovaActivity.HybirdFramePlugin;
import com.valvabex.hybridframe.base.DataCollector;
import com.valvabex.hybridframe.base.Event;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe.bridge.FileTools;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.OverController.UpdateManager;
import com.valvabex.hybridframe_support.RemoveAppChecker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Console {

    /**
     * Set just before each startActivity in startAppRun; a static field, so it keeps that context
     * alive until the next launch replaces it.
     */
    public static Context lastContext;

    /**
     * Only a value equal to MODEL_SAFE changes behaviour; any other value, including one passed to
     * setModel without a check, runs the normal path.
     */
    public static int model = 1;

    public static final int MODEL_NORMAL = 1;
    public static final int MODEL_SAFE = 2;

    /**
     * Only read and trimmed in this class: cleanApp removes and finishes the entries whose app id
     * matches.
     */
    public static ArrayList<PafHybridframeActivity> appInstances = new ArrayList<PafHybridframeActivity>();


    /**
     * Each forwarding method here looks up the controller with getInstace(c) on every call instead
     * of keeping a reference.
     */
    public static void installApp(Context c, ManifestInfo info) {
        OverController.getInstace(c).installApp(info);
    }

    public static ArrayList<ManifestInfo> getAppinfos(Context c) {
        return OverController.getInstace(c).getAppinfos();
    }


    public static ArrayList<HybridAppInfo> getNativeAppsInfo(Context c) {
        return OverController.getInstace(c).getNativeAppsInfo();
    }


    public static void updateAppObvious(Context c, HybridAppInfo info) {
        OverController.getInstace(c).updateAppObvious(info);
    }


    public static void checkUpdate(Context c, final HybridAppInfo info) {
        OverController.getInstace(c).checkAndUpdate(info);
    }



    public static HybridAppInfo getAppInfo(String appId, Context c) {
        return OverController.getInstace(c).getAppInfo(appId);
    }


    private static void cleanApp(String appId) {
        // Walks from the end so that removing an entry does not shift the indexes still to be
        // visited; every match is removed, not just the first.
        for (int i = appInstances.size() - 1; i >= 0; i--) {
            if (appInstances.get(i).getAppId().equals(appId)) {
                Activity a = appInstances.get(i);
                appInstances.remove(a);
                a.finish();
            }
        }
    }


    public static ConfigManager getConfigManager(Context c) {
        return OverController.getInstace(c).getConfigManager();
    }

    /**
     * An unknown app id returns silently, without a failure event or an observer callback.
     */
    public static void startApp(String appId, Context c) {
        HybridAppInfo info = OverController.getInstace(c).getAppInfo(appId);
        if (info == null) {
            return;
        }
        startApp(info, c);
    }

    /**
     * 启动子应用
     *
     * @param appId      应用ID
     * @param c          activity 上下文
     * @param page       页面地址 相对路径
     * @param rootJs     接口绑定的 js 代号
     * @param configJson 子应用配置
     */
    public static void startCellApp(String appId, Context c, String page, String rootJs, String configJson) {
        HybridAppInfo info = OverController.getInstace(c).getAppInfo(appId);
        if (info == null) {
            return;
        }
        // Unlike startApp(HybridAppInfo, Context), this skips the isCanStart check, the cleanup of
        // running instances and the update check.
        startAppRun(info, c, page, rootJs, configJson);
    }


    /**
     * 启动 主应用的某个页面
     *
     * @param appId  应用ID
     * @param c      activity 上下文
     * @param page   页面地址 相对路径
     * @param rootJs 接口绑定的 js 代号
     */
    public static void startPage(String appId, Context c, String page, String rootJs) {
        HybridAppInfo info = OverController.getInstace(c).getAppInfo(appId);
        if (info == null) {
            return;
        }
        // Passes an empty config string, so the activity always gets a configString extra, even if
        // it is empty.
        startAppRun(info, c, page, rootJs, "");
    }


    /**
     * Returns the isCanStart flag, with 0 meaning the app was launched; callers can use a non-zero
     * value to know that a repair through fixApp was requested instead.
     */
    public static int startApp(HybridAppInfo info, Context c) {
        int flag = OverController.getInstace(c).isCanStart(info);
        if (flag == 0) {
            // Finishes any running activities of the same app before the new launch, so only the
            // new instance stays in appInstances.
            cleanApp(info.getAppId());
            // An empty page name makes startAppRun ask the controller for the app's default page,
            // and a null rootJs adds no rootJs extra.
            startAppRun(info, c, "", null, "");
            checkUpdate(c, info);
        } else {
            // The non-zero flag is handed back so fixApp can choose the repair, and the failure is
            // recorded as a failed_canNotStart event that carries the flag in its message.
            OverController.getInstace(c).fixApp(c, info, flag);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pluginId", info.getAppId());
            map.put("errorMsg", "plugin can not start, flag " + flag);
            DataCollector.customizeEvent("failed_canNotStart", 0, 0, map, "sdk_frame");
        }
        // Runs whether or not the launch went ahead, passing the started app's id to the
        // app-removal check.
        RemoveAppChecker.removeApps(c, getConfigManager(c).getAppModel(), getNativeAppsInfo(c), info.getAppId());
        return flag;
    }

    /**
     * 已经解包完成的情况下启动 目标子应用
     */
    private static void startAppRun(HybridAppInfo oinfo, Context context, String fileName, String rootJs, String configJson) {

        // Kept in a local variable so that safe model can swap in the assets copy of the app info
        // without changing the caller's object.
        HybridAppInfo info = oinfo;
        Event.getEvent(context).addNode("start app action preheat", "");

        // In safe model the app info is rebuilt from the file "<appId>.config" in the APK assets,
        // and the original plugin object is moved onto the new info.
        if (model == MODEL_SAFE) {
            HybridAppInfo tempInfo;
            try {
                tempInfo = HybridAppInfo.getInstance(context.getAssets().open(info.getAppId() + ".config"));
            } catch (IOException e) {
                // A missing or unreadable assets config drops back to normal model and stops this
                // launch without starting an activity; the next start uses normal loading.
                model = MODEL_NORMAL;
                e.printStackTrace();
                return;
            }
            if (tempInfo != null) {
                tempInfo.plugin = info.plugin;
                ((HybirdFramePlugin) tempInfo.plugin).changeAppInfo(tempInfo);
                info = tempInfo;
            } else {
                LOG.c(Console.class.getSimpleName(), "HybridAppInfo init error assets" + info.getAppId() + ".config");
            }
        }


        // The controller is told which app is starting before the page path is resolved and the
        // activity is launched.
        OverController.getInstace(context).setStartApp(info);
        if (!fileName.startsWith("file")) {
        	
        	//安全模式下页面从 assets 中加载
        	if(model == MODEL_SAFE){
        		fileName = "file:///android_asset/" + info.getAppDirName() + "/"+fileName;
        	}else{
        		fileName = OverController.getInstace(context).getAppPage(info, fileName);
        	}
        }
        Intent intent = new Intent(context, PafHybridframeActivity.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("configString", configJson);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context;
        // MULTIPLE_TASK lets each such launch open a separate task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // Both null and empty rootJs leave out the extra, so the activity cannot tell the two
        // apart.
        if (rootJs != null && !"".equals(rootJs)) {
            intent.putExtra("rootJs", rootJs);
        }
        lastContext = context;
        context.startActivity(intent);
        LOG.d(Console.class.getSimpleName(), "start Activity " + info.getAppName());

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pluginId", info.getAppId());
        DataCollector.customizeEvent("startAppRun", 0, 0, map, "sdk_frame");
    }


    public static void initHybridFrame(Context c) {

        // Log level is set first so the setup logging below follows it; getInstace(c) then creates
        // or fetches the controller before the config manager is read from it.
        setLogLevel(c, 6);
        OverController.getInstace(c);
        ConfigManager mgr = getConfigManager(c);
        DataCollector.init(c, mgr.getAppModel());
        LOG.c(Console.class.getSimpleName(), "==================================START==========================================");
        LOG.c(Console.class.getSimpleName(), "Model " + mgr.getAppModel() + " UrlBase " + mgr.getUrlBase() + " AppList " + mgr.getAppListUrl() + " AppIds " + new JSONObject(mgr.getAppIds()));
    }


    public static void ensureUpdateManager(UpdateManager um) {
        // Passes a null context, unlike the other methods here, so it depends on an instance that
        // getInstace can return without one, such as the one initHybridFrame obtains.
        OverController.getInstace(null).updateUpdateManager(um);
    }

    public static void setAppInfoUpdateHandler(Context c, Handler h) {
        OverController.getInstace(c).setAppInfoUpdateHandler(h);
    }


    public static void setHybridFrameObserver(Context c, HybridFrameObserver p) {
        OverController.getInstace(c).setOfflinePrompter(p);
        // One observer is registered twice: as the controller's offline prompter and, wrapped in
        // HFInfoHandler, as the app info update handler; the new handler replaces any passed
        // earlier to setAppInfoUpdateHandler.
        OverController.getInstace(c).setAppInfoUpdateHandler(new HFInfoHandler(p));
    }

    /**
     * 初始化应用，异常只记录日志
     *
     * @param initPluginConfig     初始化配置
     * @param upageLocalConfigFile 本地化配置
     */
    public static void initApp(Context c, int initPluginConfig, String upageLocalConfigFile) {
        // Any Exception from initialisation is printed and logged but not passed on, so callers
        // cannot tell that setup failed.
        try {
            OverController.getInstace(c).initApp(initPluginConfig, upageLocalConfigFile);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.f("Console", e);
        }
    }


    public static void setLogLevel(Context c, int level) {
        LOG.setLogLevel(c, level);
    }


    public static String getFrameworkInfo() {
        JSONObject json = new JSONObject();
        try {
            // Builds a one-key JSON object; the catch is needed only because put declares the
            // checked JSONException.
            json.put("frameworkVersion", 20150630L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * @param model 　Console.MODEL_SAFE　 | Console.MODEL_NORMAL
     */
    public static void setModel(int model) {
        // Not checked against the two constants; the setting lasts through any number of starts
        // until getFileTools or a failed assets read resets it.
        Console.model = model;
    }

    /**
     * 只用一次不会缓存，取出后模式恢复为 MODEL_NORMAL
     */
    public static FileTools getFileTools() {
        // The FileTools gets the model as it is at call time, and the field is then reset, so a
        // second call gets normal model unless setModel is called again.
        FileTools tools = new FileTools(model);
        model = MODEL_NORMAL;
        return tools;
    }


    /**
     * Made with Handler's no-argument constructor, so it runs on the Looper of the thread that
     * calls setHybridFrameObserver, and that thread must have one.
     */
    static class HFInfoHandler extends Handler {

        HybridFrameObserver mHybridFrameObserver;

        public HFInfoHandler(HybridFrameObserver p) {
            mHybridFrameObserver = p;
        }

        @Override
        public void handleMessage(Message msg) {

            // A null observer makes every message a no-op.
            if (mHybridFrameObserver == null) {
                return;
            }

            // msg.obj holds a HybridAppInfo for every code except 101 and 103, which carry the app
            // id as a String; codes not listed here are ignored.
            switch (msg.what) {

                case 1: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.appInfoUpdated(info);
                    break;
                }

                case 104: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.download_Started(info);
                    break;
                }
                case 105: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;

                    mHybridFrameObserver.download_Completed(info);
                    break;
                }
                case 106: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;

                    mHybridFrameObserver.download_Failed(info);
                    break;
                }


                case 112: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;

                    mHybridFrameObserver.md5Checking_Started(info);

                    break;
                }
                case 113: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;

                    mHybridFrameObserver.md5Checking_Completed(info);
                    break;
                }
                case 114: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.md5Checking_Failed(info);
                    // After the observer hears of the md5 failure, the app is installed again from
                    // a manifest built from its id, description and name; Exceptions and Errors
                    // are both logged so the handler thread keeps running.
                    try {
                        info = (HybridAppInfo) msg.obj;
                        ManifestInfo manifest = new ManifestInfo(info.getAppId(), info.getAppDescribe(), info.getAppName());
                        OverController.getInstace(null).installApp(manifest);
                    } catch (Exception e) {
                        LOG.e("Console", "md5Checking_Failed", e);
                    } catch (Error e) {
                        LOG.e("Console", "md5Checking_Failed", e);
                    }
                    break;
                }


                case 107: {
                    HybridAppInfo hainfo = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.installFiles_Start(hainfo);
                    break;
                }


                case 108: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.installFiles_Completed(info);
                    break;
                }


                case 109: {
                    HybridAppInfo hainfo = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.installFiles_Failed(hainfo);
                    break;
                }
                case 127: {
                    HybridAppInfo hainfo = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.updateFiles_Start(hainfo);
                    break;
                }


                case 128: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.updateFiles_Completed(info);
                    break;
                }


                case 129: {
                    HybridAppInfo hainfo = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.updateFiles_Failed(hainfo);
                    // A failed file update triggers the same reinstall from a rebuilt manifest as
                    // an md5 failure, with the same catch-all logging.
                    try {
                        HybridAppInfo info = (HybridAppInfo) msg.obj;
                        ManifestInfo manifest = new ManifestInfo(info.getAppId(), info.getAppDescribe(), info.getAppName());
                        OverController.getInstace(null).installApp(manifest);
                    } catch (Exception e) {
                        LOG.e("Console", "md5Checking_Failed", e);
                    } catch (Error e) {
                        LOG.e("Console", "md5Checking_Failed", e);
                    }
                    break;
                }


                case 101: {
                    String appId = (String) msg.obj;
                    mHybridFrameObserver.installAtion_Started(appId);
                    break;
                }


                case 102: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.installAtion_Completed(info);
                    break;
                }

                case 103: {
                    String appId = (String) msg.obj;
                    mHybridFrameObserver.installAtion_Failed(appId);
                    break;
                }


                case 121: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.updateAtion_Started(info);
                    break;
                }
                case 122: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.updateAtion_Completed(info);
                    break;
                }
                case 123: {
                    HybridAppInfo info = (HybridAppInfo) msg.obj;
                    mHybridFrameObserver.updateAtion_Failed(info);
                    // needUpdateHybridFrame is called only after updateAtion_Failed, and only when
                    // the info reports that it cannot be updated.
                    if (!info.isCanUpdate()) {
                        mHybridFrameObserver.needUpdateHybridFrame(info);
                    }
                    break;
                }

            }
        }

    }
}
