/*
 * Schedules deletion of superseded hybrid app versions, and lets a running process cancel that
 * deletion over broadcasts. removeApps looks for an old version whose id matches but whose version
 * differs from the one OverController reports. It posts a deletion of that version's directory and
 * manifest config for one minute later, then broadcasts a check request carrying the config path.
 * onReceive answers the request: when that app belongs to this process's app model and ids and its
 * version is the one in use, it broadcasts ACTION_APPISUSED. The receiver from
 * initBroadcastReceiver then cancels the pending deletion keyed by the same path.
 */
package com.valvabex.hybridframe_support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.valvabex.hybridframe.base.LOG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoveAppChecker extends BroadcastReceiver{
	public static final String ACTION_CHECKAPPUSE="com.valvabex.hybridframe.ACTION_CHECKAPPISUSED";
	public static final String ACTION_APPISUSED="com.valvabex.hybridframe.ACTION_APPISUSED";
	public static final String FLAG_REMOVE_APP_PATH="remove_app_path";
	public static final String FLAG_APPMODEL="appmodel";
	public static final String FLAG_USEDAPP="usedapp";
	/**
	 * Per-process record of app ids already handled by removeApps. An id maps to true once its
	 * scan has run, so later calls for that id do nothing, even when no old version matched.
	 */
	static HashMap<String,Boolean> removeIds=new HashMap<String,Boolean>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Requests without a config path are ignored; the path names the manifest config of the
		// version queued for deletion.
		if(!TextUtils.isEmpty(intent.getStringExtra(FLAG_REMOVE_APP_PATH))){
			ManifestController.HybridAppInfo removeApp=ManifestController.HybridAppInfo.getInstance(new File(intent.getStringExtra(FLAG_REMOVE_APP_PATH)));
			if(removeApp==null){
				LOG.c(RemoveAppChecker.class.getSimpleName(), "HybridAppInfo init error"+intent.getStringExtra(FLAG_REMOVE_APP_PATH));
				return ;
			}
			ConfigManager cg=new ConfigManager();
			// Only a process whose configured app model equals the one sent by removeApps answers;
			// the others stay silent and the deletion goes ahead.
			if(!cg.getAppModel().equals(intent.getStringExtra(FLAG_APPMODEL))){
				return;
			}
			if(checkIsUse(cg.getAppIds(),removeApp.getAppId())){
				OverController oc=OverController.getInstace(context);
				ManifestController.HybridAppInfo app=oc.getAppInfo(removeApp.getAppId());
				if(app!=null){
					// The answer is sent only when the queued version is the one this process
					// currently has for that id. The path is echoed back unchanged because it is
					// the key of the pending deletion task.
					if(removeApp.getVersionsNow().equals(app.getVersionsNow())){
						Intent usedIntent=new Intent(ACTION_APPISUSED);
						usedIntent.putExtra(FLAG_USEDAPP, intent.getStringExtra(FLAG_REMOVE_APP_PATH));
						context.sendBroadcast(usedIntent);
					}
				}
			}
		}
	}
	
	/**
	 * Linear search over the map's values, not its keys; returns true at the first value equal to
	 * appId, and false for an empty map.
	 */
	private static boolean checkIsUse(Map<String,String> appIds,String appId){
		boolean result=false;
		Iterator<Map.Entry<String, String>> nit=appIds.entrySet().iterator();
		while(nit.hasNext()){
			Map.Entry<String, String> ct=nit.next();
			if(ct.getValue().equals(appId)){
				result=true;
				break;
			}
		}
		return result;
	}
	
	public static void removeApps(Context context,String appModel,ArrayList<ManifestController.HybridAppInfo> oldApps,String appId){
		// The cancelling receiver is registered before any deletion is queued or any check is
		// broadcast, so a reply cannot arrive before it is listening.
		initBroadcastReceiver(context);
		if(!removeIds.containsKey(appId)){
			removeIds.put(appId, false);
		}
		if(!removeIds.get(appId)){
			for(int i=0;i<oldApps.size();i++){
				ManifestController.HybridAppInfo app=oldApps.get(i);
				if(app.getAppId().equals(appId)){
					OverController oc=OverController.getInstace(context);
					ManifestController.HybridAppInfo unUsedApp=oc.getAppInfo(appId);
					// An old version is queued only when OverController knows the id and reports a
					// different current version; with equal versions, or no info for the id,
					// nothing is deleted.
					if(unUsedApp!=null&&(!app.getVersionsNow().equals(unUsedApp.getVersionsNow()))){
						String removeapppath=FileController.getLevelTowDir(context, FileController.LevelTwoEnum.APPS)+"/"+app.getAppDirName();
						// The config file is named id plus version plus .config. A missing file
						// leaves the path null, which still queues the directory deletion but
						// skips the check broadcast.
						File removeAppFile=FileController.getFile(context, FileController.LevelTwoEnum.MANIFEST, app.getAppId()+app.getVersionsNow()+".config");
						String removeAppFilePath=null;
						if(removeAppFile.exists()){
							removeAppFilePath=removeAppFile.getPath();
						}
						// The task is queued before the broadcast so that an ACTION_APPISUSED
						// reply finds it in removeList to cancel.
						addRemoveAppTask(context,removeAppFilePath,removeapppath);
						checkAppIsUsed(context,removeAppFilePath,appModel, removeapppath);
					}
				}
			}
			removeIds.put(appId, true);
		}
	}
	
	private static void checkAppIsUsed(Context context,String removeAppPath,String appModel,String removeAppDirPath){
		if(removeAppPath==null||!(new File(removeAppDirPath)).exists()){
			return;
		}
		Intent checkIntent=new Intent(ACTION_CHECKAPPUSE);
		checkIntent.putExtra(FLAG_APPMODEL, appModel);
		checkIntent.putExtra(FLAG_REMOVE_APP_PATH, removeAppPath);
		context.sendBroadcast(checkIntent);
	}
	
	/**
	 * The handler is created on the first queued deletion with the calling thread's Looper, so
	 * removeApps must run on a Looper thread; removeList maps a config path to its pending
	 * deletion task.
	 */
	static Handler removeHandler;
	static HashMap<String,Runnable> removeList;
	private static void initBroadcastReceiver(final Context context){
		BroadcastReceiver brocastReceiver=new BroadcastReceiver(){

			@Override
			public void onReceive(Context cxt, Intent intent) {
				if(removeList!=null&&removeHandler!=null){
					// Cancels the deletion queued under the path carried in the reply, so that
					// version's files are kept.
					removeHandler.removeCallbacks(removeList.get(intent.getStringExtra(FLAG_USEDAPP)));
				}
			}
		};
		IntentFilter ifs=new IntentFilter();
		ifs.addAction(RemoveAppChecker.ACTION_APPISUSED);
		ifs.addCategory(Intent.CATEGORY_DEFAULT);
		context.getApplicationContext().registerReceiver(brocastReceiver, ifs);
	}
	
	private static void addRemoveAppTask(final Context context,final String removeAppPath,final String removeAppDirPath){
		if(removeHandler==null)
			removeHandler=new Handler();
		if(removeList==null){
			removeList=new HashMap<String,Runnable>();
		}
		Runnable task=new Runnable(){
			@Override
			public void run() {
				removeApp(context,removeAppPath,removeAppDirPath);
			}
		};
		// The key is the config path, the same value onReceive echoes back; the 60000 ms delay
		// gives other processes one minute to reply.
		removeList.put(removeAppPath, task);
		removeHandler.postDelayed(task, 60000);
	}
	
	/**
	 * Deletes the app directory when it exists, then the config file when a path was recorded.
	 */
	private static void removeApp(Context context,String removePath,String removeAppDirPath){
		File removeAppDir=new File(removeAppDirPath);
		if(removeAppDir.exists()){
			FileController.delete(removeAppDir);
		}
		if(removePath!=null){
			FileController.delete(new File(removePath));
		}
	}
}
