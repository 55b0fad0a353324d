/*
 * Gives JavaScript one-shot native actions: opening the market or the settings screen, sharing,
 * launching mini programs, location, logout, cache clearing, image picking and counter syncing.
 * Results go back through a Promise, resolved with a map or a list, or not at all. Asynchronous
 * results from services and the picker arrive later through callbacks that resolve the Promise
 * held in their closure.
 */
package com.zaltavan.yywreactnative.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.zaltavan.library.log.CacheManager;
import com.zaltavan.service.DataService;
import com.zaltavan.service.NavigationService;
import com.zaltavan.service.NotifyService;
import com.zaltavan.service.StatisticsService;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * React Native bridge module exposing app tools to JS under NAME; most calls look up services
 * through Router.getService by key and act on the current activity or the base context.
 */
public class ToolModule extends ReactContextBaseJavaModule {

    public static final  String NAME = "YWRNBridgeToolManager";
    /**
     * Base context of the React application context, set in the constructor. Intents started from
     * it carry FLAG_ACTIVITY_NEW_TASK, because it is not an activity.
     */
    private Context context;

    @ReactMethod
    public void appStoreComment(){
        goToMarketScore();
    }


    /**
     * 去应用市场评分
     */
    private void goToMarketScore() {
        try {
            Activity activity = getCurrentActivity();
            if(null == activity) return;
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showLong("您的手机没有安装Android应用市场");
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void changeLocation(ReadableMap map){
        StatisticsService staticService;
        staticService = Router.getService(StatisticsService.class, "helper");
        // Only the province key is read from the map, and it is passed on as the location id.
        String id = map.getString("province");
        staticService.changeLocation(this.context,id);
    }

    @ReactMethod
    public void clearImageCache(Promise promise){
        // Resolves right after clearCache returns, with an empty map that carries no data.
        CacheManager.getInstance().clearCache(this.context);
        promise.resolve(Arguments.createMap());
    }

    @ReactMethod
    public void jump2Market(Promise promise){
        try {

            Uri uri = Uri.parse("market://details?id=com.example.mall");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The NEW_TASK flag set above is what lets the base context start this activity. Any
            // exception rejects the promise with code -1.
            this.context.startActivity(intent);
            promise.resolve(Arguments.createMap());
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("-1","打开失败");
        }
    }

    @ReactMethod
    public void launchMiniProgram(ReadableMap map){
        NavigationService router;
        router = Router.getService(NavigationService.class,"router");
        // With no navigation service registered the call does nothing, and JavaScript gets no
        // signal.
        if(router == null) return;
        String userName = map.getString("userName");
        String path = map.getString("path");
        // All three keys are read unconditionally, unlike share, which checks hasKey for its mini
        // program fields first.
        int miniProgramType= map.getInt("miniProgramType");
        router.toWXProgram(this.getCurrentActivity(),userName,path,miniProgramType);
    }

    @ReactMethod
    public void logOut(Promise promise){
        StatisticsService staticService;
        staticService = Router.getService(StatisticsService.class, "helper");
        staticService.logout();
        promise.resolve(Arguments.createMap());

        // The promise is already resolved by this point. The rnViewWillAppear event below carries
        // pageCode myCenter for whichever JavaScript page listens for it.
        WritableMap params = Arguments.createMap();
        params.putString("pageCode", "myCenter");  //rn页面的标识
        this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rnViewWillAppear",params);
    }

    @ReactMethod
    public void openPicker(int maxFiles, final Promise promise){

        // The listener is registered before the album opens so the pick_image notification cannot
        // be missed. The data is cast to List, so any other type throws ClassCastException.
        NotifyService notify = Router.getService(NotifyService.class, "notify");
        notify.addNotify("pick_image", new NotifyService.NotifyListener() {


            @Override
            public void onNotify(Object data) {
                promise.resolve(Arguments.fromList((List) data));
            }
        });

        // The album route is opened through DefaultUriRequest with max_files as the selection limit.
        DefaultUriRequest builder = new DefaultUriRequest(this.context, "yyw:///album");
        builder.putExtra("max_files", maxFiles);
        // Needed because the request is started from the base context and not from an activity.
        builder.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.start();
    }

    @ReactMethod
    public void openSettings(){
        Activity act = this.getCurrentActivity();
        if(act == null) return;
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI makes the settings screen open on this app's own details page.
        settingsIntent.setData(Uri.fromParts("package", act.getComponentName().getPackageName(), null));
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(settingsIntent);
    }

    @Override
    @Nonnull
    public String getName() {
        return NAME;
    }

    public ToolModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext.getBaseContext();
    }

    @ReactMethod
    public void share(ReadableMap map){

        String title = map.getString("title");
        String content = map.getString("content");
        String imgUrl = map.getString("imgUrl");
        String url = map.getString("shareUrl");
        String miniprogramUserName = null;
        // Optional keys are read only when present, so missing mini program data reaches toShare
        // as null, or as 0 for the type.
        if(map.hasKey("miniprogramUserName")) miniprogramUserName = map.getString("miniprogramUserName");
        String miniprogramPath = null;
        if(map.hasKey("miniprogramPath")) miniprogramPath = map.getString("miniprogramPath");
        int miniProgramType= 0;
        if(map.hasKey("miniProgramType")) miniProgramType = map.getInt("miniProgramType");

        map.getArray("shareTypes");


        Activity act = this.getCurrentActivity();
        NavigationService router;
        router = Router.getService(NavigationService.class,"router");
        // The service is looked up even when there is no activity, but the share starts only when
        // both are present.
        if(act == null || router== null) return;
        router.toShare(act,title,content,imgUrl,url,miniprogramUserName,miniprogramPath,miniProgramType,null);

    }

    @ReactMethod
    public void shareWelfareMiniProgram(ReadableMap map){
        NavigationService router;
        router = Router.getService(NavigationService.class,"router");
        if(router == null) return;
        String shareId = map.getString("shareId");
        String partnerId = map.getString("allPrice");
        // Uses the base context rather than the current activity, so this call works with no
        // activity in front.
        router.shareWelfareMiniProgram(this.context,shareId,partnerId);
    }


    @ReactMethod
    public void startLocation(final Promise promise){
        StatisticsService staticService;
        staticService = Router.getService(StatisticsService.class, "helper");
        // The promise resolves when the service invokes the callback, with the data map converted
        // by makeNativeMap; nothing here rejects it.
        staticService.startLocation(this.context, new StatisticsService.MapCallback() {
            @Override
            public void onMapCallBack(Map<String, Object> data) {
                promise.resolve(Arguments.makeNativeMap(data));
            }
        });


    }


    @ReactMethod
    public void synCartNum(int cartNum){
        // Both sync methods use this lookup key, and each silently drops the count when no service
        // is registered.
        DataService dataService =  Router.getService(DataService.class, "rn_data");
        if(dataService == null) return;
        dataService.synCartNum(cartNum);
    }

    @ReactMethod
    public void synDemandNum(int demandNum){
        DataService dataService =  Router.getService(DataService.class, "rn_data");
        if(dataService == null) return;
        dataService.synDemandNum(demandNum);
    }
}
