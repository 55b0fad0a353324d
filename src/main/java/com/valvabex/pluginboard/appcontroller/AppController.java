/*
 * Singleton update manager that installs, updates and tracks hybrid plugin apps on behalf of an
 * OverController. The OverController calls back with manifest lists and per-app results. These
 * drive a chain that picks a bundled asset, a network fetch or a versioned package, then
 * downloads, verifies the MD5, installs, and retries or reinstalls on failure. The Android context
 * is never held directly but read on each use from the ContextHolder stored in Cache.
 * setOverController must supply mOC and mOCS before any install path runs, and setPluginList and
 * appsInfoReady both end in checkAndUpdatePlugin, so whichever arrives second triggers the plugin
 * work.
 */
package com.valvabex.pluginboard.appcontroller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.Cache;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController;
import com.valvabex.hybridframe_support.ManifestController;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.OverController;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.tools.NetCheckTools;
import com.valvabex.pluginboard.define.Plugin;
import com.jallelia.sdk.common.utils.PAResource;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends OverController.UpdateManager {

	public interface ContextHolder{
		public Context getContext_ACCH();
	}
	
	static AppController mAppController ;
	private AppController(){
	}
	
	public static AppController getAppController(){
		if(mAppController == null){
			mAppController = new AppController();
		}
		return mAppController;
	}

	public static final String CACHENAME_APPCONTROLLER_CONTEXTHOLDER = "CACHENAME_APPCONTROLLER_CONTEXTHOLDER";
	
	
	@Override
	public void allAppsInfoReady(
			ArrayList<com.valvabex.hybridframe_support.ManifestController.HybridAppInfo> createHybridAppInfos) {
		
	}

	private void offLineApp(HybridAppInfo appinfo) {
		
	}
	
	/**
	 * Shared by all install lookups below; each search of it runs inside a block synchronized on
	 * it.
	 */
	ArrayList<ManifestInfo> allManifestInfo = new ArrayList<ManifestController.ManifestInfo>();
	@Override
	public void appsInfoReady(ArrayList<ManifestInfo> allAppsInfo) {

		synchronized (allManifestInfo) {
			this.allManifestInfo = allAppsInfo;
		}
		checkAndUpdatePlugin();
	}

	@Override
	public void downloadManifestError(HybridAppInfo appinfo) {
		
		if(obviousUpdateApp != null && obviousUpdateApp.getAppId().equals(appinfo.getAppId())){
			obviousUpdateApp = null;
			OverController.sendMsg(106, appinfo);
			OverController.sendMsg(123, appinfo);
		}
		reInstallApp(appinfo);
		
	}

	@Override
	public void downloadManifestFirstSuccess(HybridAppInfo appinfo, Handler installHandler) {

		installAppAction(appinfo,installHandler);
		
	}


	@Override
	public void nativeAppInfoUpdated(HybridAppInfo appinfo) {
		
		disposeAppManifest(appinfo);
		OverController.sendMsg(1, appinfo);
	}

	/**
	 * App whose next manifest must be applied at once: disposeAppManifest and
	 * downloadManifestError both compare against it by app id and clear it.
	 */
	HybridAppInfo obviousUpdateApp ;
	
	

	/**
	 * Decides whether a freshly read manifest leads to an update. The marked app updates
	 * immediately. An app without network info, or whose network info is offline, is passed to
	 * offLineApp and not updated. Otherwise a background thread updates only if an update is
	 * needed and either upgradeInAnytime is true or Wi-Fi is active.
	 */
	private void disposeAppManifest(final HybridAppInfo appInfo) {
		if(obviousUpdateApp != null && obviousUpdateApp.getAppId().equals(appInfo.getAppId())){
			
			updateAppSilent(appInfo) ;
			obviousUpdateApp = null;
			return ;
		}
		
		if(appInfo.NetAppInfo == null){
			offLineApp(appInfo);
			return ;
		}
		
		if(!appInfo.NetAppInfo.isOnLine()){
			offLineApp(appInfo);
			return ;
		}
		

		Thread thread = new Thread(){
			public void run() {
				if (appInfo.isNeedUpdate()) {
					LOG.d("OC","upgradeInAnytime"+String.valueOf(appInfo.NetAppInfo.upgradeInAnytime()).toString());
					LOG.d("OC","WIFI"+String.valueOf(NetCheckTools
		    				.isWifiActive(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH())).toString());
					if(appInfo.NetAppInfo.upgradeInAnytime()){
						updateAppSilent(appInfo);
					}else{
						 if(NetCheckTools.isWifiActive(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH())){
							 updateAppSilent(appInfo);
						 }
					}
				}
			};
		};
		thread.start();
	}



	/**
	 * When the network info forbids an incremental update, the app is instead installed whole from
	 * its last version, found through its manifest entry. If no entry matches or no last version
	 * is set, nothing is installed.
	 */
	private void updateAppSilent(final HybridAppInfo appInfo) {

		if(!appInfo.NetAppInfo.isCanUpdate()){
			OverController.sendMsg(123, appInfo);
			synchronized (allManifestInfo) {
				for(final ManifestInfo MI:allManifestInfo){
		    		if(appInfo.getAppId().equals(MI.getAppId())) {
		    			if(appInfo.getLastVersion() != null){
	    					installApp(MI ,appInfo.getLastVersion());
		    			}
		    			break;
		    		}
		    	}
			}
			return;
		}
		
		appInfo.isFileDowning = true ;
		OverController.sendMsg(104, appInfo);
		// The update file lands in the DOWNLOAD directory under the name given by the network
		// info; the same path is rebuilt for retries.
		mOCS.getDownLoadManager().startDownload(
				appInfo.getUpdateUrl(), 
				FileController.getLevelTowDir(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), FileController.LevelTwoEnum.DOWNLOAD) +"/"+appInfo.NetAppInfo.getUpdateFileName(), 
		new DownLoadManager.DownLoadListener() {
			
			@Override
			public void downloadSuccess() {
				// An MD5 mismatch goes to reUpdateAppSilent with this same listener, so a retried
				// download reports back here and is checked again.
				if(!mOCS.checkUpdateFileMD5(appInfo)){
					reUpdateAppSilent(appInfo,appInfo.getUpdateUrl(), 
							FileController.getLevelTowDir(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), FileController.LevelTwoEnum.DOWNLOAD) +"/"+appInfo.NetAppInfo.getUpdateFileName(), this);
					return ;
				}
				appInfo.isFileDowning = false ;
				OverController.sendMsg(105, appInfo);
			    if(!mOCS.updateFiles(appInfo)){
			    	updateFail_ReInstall(appInfo);
			    }
			}
			
			@Override
			public void downloadFaile() {
				OverController.sendMsg(106, appInfo);
				OverController.sendMsg(123, appInfo);
			}
		});
		
	}

	@Override
	protected void checkAppsUpdate() {
		mOCS.getManifestController().ckeckNativeApps(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), mOCS.getDownLoadManager() );
	}

	@Override
	public ArrayList<ManifestInfo> getAppinfos() {
		return allManifestInfo;
	}

	/**
	 * Only the first manifest whose id matches is installed; with no match nothing happens.
	 */
	protected void reInstallApp(HybridAppInfo appinfo) {

		synchronized (allManifestInfo) {
			for(final ManifestInfo MI:allManifestInfo){
	    		if(appinfo.getAppId().equals(MI.getAppId())) {
	    			installApp(MI);
	    			return;
	    		}
	    	}
		}

	}
	
	/**
	 * An id missing from the manifest list is still installed, using a placeholder manifest that
	 * carries only the id and default texts.
	 */
	public void installAppById(String id){
		
		synchronized (allManifestInfo){
			for(final ManifestInfo MI:allManifestInfo){
				if(id.equals(MI.getAppId())){
					installApp(MI);
					return;
				}
			}
		}

		installApp(new ManifestInfo(id, "none appDes", " none appName") );
	
	}

	/**
	 * Unlike installAppById, the loop has no break, so with duplicate ids the last match wins.
	 * This path always fetches from the network and skips the bundled-asset check.
	 */
	public void installFromNetwork(String appid) {

		ManifestInfo mi = null;

		synchronized (allManifestInfo){
			for(final ManifestInfo MI:allManifestInfo){
				if(appid.equals(MI.getAppId())){
					mi = MI;
				}
			}
		}
		final ManifestInfo copy = mi==null?new ManifestInfo(appid, "none appDes", " none appName"):mi;
		new Thread(){
			public void run() {

				OverController.sendMsg(101,copy.getAppId());
				mOCS.getManifestController().getAppInfoFirst(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), copy, mOCS.getDownLoadManager(), mOCS.getAppInfoUpdateHandler(),null);

			}
		}.start();

	}

	/**
	 * Builds the package URL by appending lastVersion to the configured base URL and fetches app
	 * info with that explicit file URL on a new thread.
	 */
	private void installApp(final ManifestInfo mManifestInfo,final String lastVersion) {
		final String fileUrl = mOC.getConfigManager().getUrlBase()+lastVersion;
		new Thread(){
			public void run() {

				OverController.sendMsg(101,mManifestInfo.getAppId());
				mOCS.getManifestController().getAppInfoFirst(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), mManifestInfo, mOCS.getDownLoadManager(), mOCS.getAppInfoUpdateHandler(),fileUrl);

			}
		}.start();

	}
	
	@Override
	public void installApp(final ManifestInfo mManifestInfo) {

		// A bundled "<appId>.config" asset decides the route: if it opens, the raw resource id is
		// looked up from the lower-cased app id. If the asset is present and the OverController
		// has no app info yet, the app is initialised from the bundle; otherwise app info is
		// fetched from the network.
		Context context = ((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH();
		int id = -1;
		boolean has = false;
		try {
			context.getAssets().open(mManifestInfo.getAppId()+".config");
			id = PAResource.getIdByName(context, "raw", mManifestInfo.getAppId().toLowerCase());
			has = true ;
		} catch (IOException e) {
			has =false;
			e.printStackTrace();
		}
		
		if(has && OverController.getInstace(context).getAppInfo(mManifestInfo.getAppId()) == null){
			
			mOC.initApp( id , mManifestInfo.getAppId()+".config" );
			
		}else{
			
			new Thread(){
				public void run() {
					
					OverController.sendMsg(101,mManifestInfo.getAppId());
					mOCS.getManifestController().getAppInfoFirst(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), mManifestInfo, mOCS.getDownLoadManager(), mOCS.getAppInfoUpdateHandler(),null);
					
				}
			}.start();
			
		}
	}

	/**
	 * Mirrors the update path: if an update is not allowed, install the last version via its
	 * manifest; otherwise download the full package off the calling thread.
	 */
	private void installAppAction(final HybridAppInfo appInfoNow, final Handler installHandler) {

    	if(!appInfoNow.isCanUpdate()){
    		synchronized (allManifestInfo) {
    			for(final ManifestInfo MI:allManifestInfo){
    	    		if(appInfoNow.getAppId().equals(MI.getAppId())) {
    	    			if(appInfoNow.getLastVersion() != null){
	    					installApp(MI ,appInfoNow.getLastVersion());
    	    			}
    	    			break;
    	    		}
    	    	}
			}
    		return;
    	}
    	
		Thread thread = new Thread(){
			public void run() {
				downloadAppSilentFirst(appInfoNow,installHandler);
				
			};
		};
		thread.start();
		
	}
	
    /**
     * Unlike updates, a failed MD5 check on the installation package is not retried; the error is
     * reported through the app-info handler at once. If unpacking fails afterwards, the error goes
     * to the handler passed in from the manifest callback.
     */
    private void downloadAppSilentFirst(final HybridAppInfo appInfo, final Handler installHandler) {
    	appInfo.isFileDowning = true ;
    	OverController.sendMsg(104, appInfo);
    	mOCS.getDownLoadManager().startDownload(
    			appInfo.getInstallationPackageURL(), 
    			FileController.getLevelTowDir(((ContextHolder)Cache.getCache_object(CACHENAME_APPCONTROLLER_CONTEXTHOLDER)).getContext_ACCH(), FileController.LevelTwoEnum.DOWNLOAD) +"/"+appInfo.getInstallFileName(),  
    	new DownLoadManager.DownLoadListener() {
			
			@Override
			public void downloadSuccess() {
				if(!mOCS.checkInstallFileMD5(appInfo)){
					OverController.sendMsg(mOCS.getAppInfoUpdateHandler(), 106, appInfo);
					mOCS.appError(appInfo, mOCS.getAppInfoUpdateHandler());
					return ;
				}
				OverController.sendMsg(105, appInfo);
				appInfo.isFileDowning = false ;
			    if(!mOCS.installFiles(appInfo, mOCS.getAppInfoUpdateHandler())){
			    	mOCS.appError(appInfo, installHandler);
			    }
			}
			
			@Override
			public void downloadFaile() {

				OverController.sendMsg(106, appInfo);
				
			}
		});
		
	}
    
    /**
     * Compulsory upgrades fall back to a full reinstall from the manifest list when applying
     * update files fails; optional ones only send the notice.
     */
    private void updateFail_ReInstall(HybridAppInfo appinfo) {
		
    	OverController.sendMsg(129, appinfo);
    	
		if(appinfo.isCompulsivelyUpgrade()){
			reInstallApp( appinfo.NetAppInfo);
		}
	}

	
    /**
     * Counts failed MD5 checks on the app info. With UPDATETIMES of 2, the first failure sets the
     * count to 1, below the limit, so the download restarts. The second sets it to 2, so the
     * update is abandoned and a compulsory upgrade reinstalls. The counter is not reset here.
     */
    private void reUpdateAppSilent(HybridAppInfo appInfo ,String url ,String info,DownLoadManager.DownLoadListener downloadListener){
    	appInfo.downloadFailTimes++;
    	LOG.d("TAG", "reUpdateAppSilent"+appInfo.downloadFailTimes+", max : "+UPDATETIMES+","+appInfo.isCompulsivelyUpgrade());
    	if(appInfo.downloadFailTimes >= UPDATETIMES ){
    		appInfo.isFileDowning = false ;
    		OverController.sendMsg(106, appInfo);
    		OverController.sendMsg(123, appInfo);
    		if(appInfo.NetAppInfo.isCompulsivelyUpgrade()){
    			reInstallApp( appInfo.NetAppInfo);
    		}
    	}else{
    		mOCS.getDownLoadManager().startDownload(url, info, downloadListener);
    	}
    	
    }
    
    public final static int UPDATETIMES = 2 ;
    

    
	ArrayList<Plugin> mPlugins = new ArrayList<Plugin>() ;
	
	/** Expects JSON like
	 * {"plugin":["com.valvabex.fm","com.valvabex.boot"]}
	 * **/
    public void setPluginList(final String json){

		LOG.d(getClass().getName(), "setPluginList "+json);
		
		if(TextUtils.isEmpty(json)){
    		return ;
    	}
    	
    	synchronized (mPlugins) {
    		
    		mPlugins.clear();
    		
			try{
				JSONObject object = new JSONObject(json);
				JSONArray plugins = object.optJSONArray("plugin");
				if(plugins != null){
					final int length = plugins.length();
					for(int i=0;i<length;i++){
						mPlugins.add(new Plugin(mOC, plugins.optString(i)));
					}
				}
			}catch(JSONException n){
				n.printStackTrace();
			}
			
		}
		checkAndUpdatePlugin();
		
	}
    
    /**
     * Does nothing until manifest info has arrived. Then each listed plugin without app info is
     * installed by id, and each one that has app info is handed to the OverController's update
     * check.
     */
    private void checkAndUpdatePlugin(){
        
        if(allManifestInfo == null || allManifestInfo.isEmpty()){
            return ;
        }
    
		synchronized (mPlugins) {
			
			for(Plugin plugin:mPlugins){
				
				if(plugin.getAppInfo() == null){
					
					installAppById( plugin.id );
					
				}else{
				    
					mOC.checkAndUpdate( plugin.getAppInfo() );
					
				}

			}
			
		}
		
	}
	
	/**
	 * An id not in the list yields a newly created Plugin that is not added to mPlugins.
	 */
	public Plugin getPlugin(String id){
		
		for(Plugin plugin:mPlugins){
			if(id.equals(plugin.id)){
				return plugin;
			}
		}
		
		return Plugin.createPlugin(mOC ,id);
	}
	
	OverController.OverControllerShadow mOCS;
	OverController mOC;
	/**
	 * Must be called before any install, update or plugin check, since those all dereference mOC
	 * or mOCS.
	 */
	@Override
	public void setOverController(OverController mOC,OverController.OverControllerShadow mOCS) {
		this.mOCS = mOCS;
		this.mOC = mOC;
	}


}
