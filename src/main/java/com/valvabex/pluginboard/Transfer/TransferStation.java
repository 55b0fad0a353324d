/*
 * Bridges host-side callers to the plugin update controller through one process-wide instance held
 * in static fields. initSpileBoard must run first: it creates the shared TransferStation, stores
 * it in Cache under the keys that AppController and the vehicle module look up, stores the
 * application context, and wires the AppController singleton into the hybrid frame. Each
 * VehicleManager-facing _VTS method, and the AppController-facing getContext_ACCH, forwards to a
 * plain method. Those methods in turn delegate to the statically held token processor or
 * AppController.
 */
package com.valvabex.pluginboard.Transfer;

import android.app.Activity;
import android.content.Context;

import com.valvabex.hybridframe.Console;
import com.valvabex.hybridframe.base.Cache;
import com.valvabex.pluginboard.appcontroller.AppController;
import com.valvabex.pluginboard.define.Plugin;
import com.valvabex.pluginboard.vehicle.VehicleManager;

public class TransferStation implements AppController.ContextHolder,VehicleManager.VTransferStation {
    public TransferStation() {
    }

    /**
     * Set only through setTokenProcessor; saveToken dereferences it without a check, so it must be
     * assigned before any token is saved.
     */
    static TokenProcessor mTokenProcessor ;
    static VehiclePortals mVehiclePortals ;
    static TransferStation mTransferStation;
    static AppController mAppController ;

    public static void setTokenProcessor(TokenProcessor processor){
        mTokenProcessor = processor;
    }

    protected static void setVehiclePortals(VehiclePortals vehiclePortals){
        mVehiclePortals = vehiclePortals;
    }

    protected static VehiclePortals getVehiclePortals(){
        return mVehiclePortals;
    }

    public static AppController getAppController(){
        return mAppController;
    }

    public  void setContext(Context applicationContext) {
        context =  applicationContext;
    }

    Context context ;
    public Context getContext(){
        return context ;
    }

    /**
     * Safe to call again: the instance is created once, but the cache entries, context and frame
     * setup are redone on each call. The ContextHolder entry must be in Cache before AppController
     * runs any install or update, since those read the context from it.
     */
    public static void initSpileBoard( Context context) {
        if(mTransferStation == null){
            mTransferStation = new TransferStation();
        }
        Cache.setCache_object("VTransferStation",  mTransferStation);
        Cache.setCache_object(AppController.CACHENAME_APPCONTROLLER_CONTEXTHOLDER,  mTransferStation);
        mTransferStation.setContext(context);
        mAppController = AppController.getAppController();
        Cache.setCache_object("CACHE_UPDATEMANAGER",mAppController);
        Console.initHybridFrame(context);
        Console.ensureUpdateManager(mAppController);

    }

    public void saveToken(Activity activity,String name,String pass,String key) {
        mTokenProcessor.saveToken(activity,name,pass,key);
    }


    public Plugin getPlugin(String id){
        return mAppController.getPlugin(id) ;
    }

    /**
     * The context argument is ignored; the install runs on AppController's own thread using the
     * cached context.
     */
    public void installApp(Context context,String id){
        mAppController.installFromNetwork(id);
    }

    /**
     * Non-static inner class, so a concrete subclass needs an enclosing TransferStation instance;
     * the one in use is registered with setVehiclePortals.
     */
    abstract class VehiclePortals  implements VehicleManager.VehiclePortals{
    }

    @Override
    public VehicleManager.VehiclePortals getVehiclePortalsEntity_VTS() {
        return mVehiclePortals;
    }

    @Override
    public void installApp_VTS(Context context,String id) {
        installApp(context ,id);
    }

    @Override
    public Plugin getPlugin_VTS(String paf_000006_find_car) {
        return getPlugin(paf_000006_find_car);
    }

    @Override
    public void saveToken_VTS(Activity activity, String name, String token, String key) {
        saveToken(activity,name,token,key);
    }

    @Override
    public Context getContext_ACCH() {
        return getContext();
    }

    public interface TokenProcessor{
        public void saveToken(Activity activity,String userName,String token,String GYID);
    }
}
