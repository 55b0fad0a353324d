/*
 * Keeps installed hybrid web apps in step with server-side manifests through one lazily created
 * shared controller. Zip packages, bundled or downloaded, are unpacked into an apps directory, the
 * bundled cordova.zip asset is added, and the app's .config manifest is placed in the manifest
 * directory before the native app list is reloaded. An UpdateManager receives ManifestController
 * callbacks and decides when to download, install or update; it is the private
 * DefaultUpdateManager unless one is found in Cache under CACHE_UPDATEMANAGER, and it calls back
 * through OverControllerShadow. Progress goes out as HFAPPSERVICESTATUS_* Messages to a static
 * handler, and is dropped while none is set. Most network and file work runs on new background
 * threads.
 */
package com.valvabex.hybridframe_support;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.valvabex.hybridframe.base.Cache;
import com.valvabex.hybridframe.base.LOG;
import com.valvabex.hybridframe_support.FileController.LevelTwoEnum;
import com.valvabex.hybridframe_support.ManifestController.HybridAppInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestInfo;
import com.valvabex.hybridframe_support.ManifestController.ManifestObserver;
import com.valvabex.hybridframe_support.download.DownLoadManager;
import com.valvabex.hybridframe_support.download.DownLoadManager.DownLoadListener;
import com.valvabex.hybridframe_support.tools.MD5Tools;
import com.valvabex.hybridframe_support.tools.NetCheckTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.zeroturnaround.zip.ZipUtil;

/**
 * 该类为所有App管理的中枢
 * 由此类对所有App的信息进行维护，同时实现更新，添加APP等接口
 * 同时本类对外还提供了一系列的配置接口以保证此类有良好的可扩展行
 * 1.通过继承 UpdateManager抽象类来实现不同的更新策略
 * 2.通过实现Prompter接口来给自己App添加提醒方式
 */
public final class OverController {

	public static final long FRAMEWORKVERSION = 20150630L;
	
	private static final boolean NEED_CHECK_MD5_INSTALL = false;
	
	//配置管理器
	ConfigManager configManager;
	
	/**
	 * Counts entries into the creation branch of getInstace and is reset to zero once the instance
	 * has been built.
	 */
	static int initNumber;
	/**
	 * The single shared controller; it stays null until getInstace is called with a non-null
	 * context.
	 */
	static OverController mOverController;

	/**
	 * Because the method is synchronized, only one thread runs the body at a time. A caller
	 * arriving during construction waits, then sees the finished instance. A null context before
	 * the instance exists returns null, so the first caller must pass a real context.
	 */
	public static synchronized OverController getInstace(Context initContext) {
		if (mOverController == null) {
			if (initContext == null)
				return null;
			//避免多个模块同时调用该方法时出现多次构造现象
			//使多线程缓冲启动
			initNumber++;
			while (initNumber > 1) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Checked again after the wait, so an instance built in the meantime is reused rather
			// than replaced.
			if (mOverController != null)
				return mOverController;
			mOverController = new OverController(initContext);
			initNumber = 0;
		}
		return mOverController;
	}

	/**
	 * Static, so every instance and every path posts here; until setAppInfoUpdateHandler is
	 * called, sendMsg drops all status messages.
	 */
	static Handler appInfoUpdateHandler;
	
	/**
	 * Handed to the update manager so it can reach the manifest controller, the downloader and the
	 * install steps of this controller.
	 */
	OverControllerShadow ocs;
	
	private OverController(Context initContext) {
		// The update manager must exist before ManifestController, which takes it as observer. The
		// download manager must exist before the background thread below uses it.
		initConfig();
		this.context = initContext;
		ocs = new OverControllerShadow();
		//判断缓存中是否有自定义的更新管理器，如果有就使用由自定义更新管理器，如果没有就是用默认更新管理器
		if(Cache.getCache_object(CACHE_UPDATEMANAGER) == null){
			this.mUpdateManager = new DefaultUpdateManager();
		}else{
			this.mUpdateManager = (UpdateManager) Cache.getCache_object(CACHE_UPDATEMANAGER);
		}
		mUpdateManager.setOverController(this, ocs);

		// 控制文件的下载和安装
		mMC = new ManifestController(mUpdateManager);
		mDownLoadManager = DownLoadManager.getDownLoadManager(context.getApplicationContext(),LOG.getLogLevel() < 6);
		// Default prompter. Offline shows the server message as a long toast. A compulsory update
		// starts at once when the app may upgrade at any time or Wi-Fi is active; otherwise it
		// asks through a dialog, which needs an Activity context, and with any other context
		// nothing happens.
		mPrompter = new Prompter() {
			@Override
			public void appOffline(Context context, HybridAppInfo mHybirdAppInfo) {
				Toast.makeText(context, mHybirdAppInfo.NetAppInfo.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void compulsivelyUpdate(Context context, final HybridAppInfo mHybirdAppInfo) {
				if (mHybirdAppInfo.NetAppInfo.upgradeInAnytime() || NetCheckTools.isWifiActive(context))
					updateAppObvious(mHybirdAppInfo);
				else if (context instanceof Activity) {
					OnClickListener ok = new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateAppObvious(mHybirdAppInfo);
						}
					};
					showDialog((Activity) context, "当前不在wifi环境下，是否更新", "启动失败，" + mHybirdAppInfo.NetAppInfo.getMessage(), "更新", ok, null);
				}
			}
		};
		// Runs on a new thread so the server fetch does not block construction; server info is
		// requested before checkAppsUpdate runs.
		new Thread() {
			@Override
			public void run() {
				getAppsInfoFromServer();
				mUpdateManager.checkAppsUpdate();
			}
		}.start();

		// Filled on the calling thread, so the native list is ready when the constructor returns,
		// possibly before the background thread finishes.
		nativeAppsInfo = mMC.getNativeManifest(this.context, true);

	}
	
	/**
	 * 设置并启用一个自定义UpdateManager
	 * @param	mUpdateManager	(UpdateManager类)
	 */
	public void updateUpdateManager(UpdateManager mUpdateManager){
		// A null manager, or one equal to the current one, is ignored. Otherwise the new manager
		// gets this controller and its shadow, and is registered with ManifestController as
		// observer so later callbacks reach it.
		if(mUpdateManager == null || mUpdateManager.equals(this.mUpdateManager)){
			return;
		}
		this.mUpdateManager = mUpdateManager;
		mUpdateManager.setOverController(this, ocs);
		mMC.updateManifestObserver(mUpdateManager);
	}

	/**
	 * Read only once, in the constructor, so a custom UpdateManager must be cached under this key
	 * before the first getInstace call.
	 */
	public static final String CACHE_UPDATEMANAGER = "CACHE_UPDATEMANAGER";
	public static final String DELETEFILENAME = "deleteList";
	public static final String KEY = "deleteList";

	private void initConfig() {
		configManager = new ConfigManager();
	}
	
	public ConfigManager getConfigManager(){
		return this.configManager;
	}

	/**
	 * 在正在运行的Activity上封装此方法弹出窗，可提醒更新操作执行
	 * 
	 * @param context
	 * @param msg
	 * @param title
	 * @param okString
	 * @param yes
	 * @param no
	 */
	private void showDialog(final Activity context, final String msg, final String title, final String okString, final OnClickListener yes, final OnCancelListener no) {
		// Posted to the UI thread because dialogs must be built there, while the callers here may
		// run on background threads. The dialog is cancelable, and cancelling runs the given
		// listener, which may be null.
		context.runOnUiThread(new Runnable() {
			public void run() {
				Builder mBuilder = new Builder(context);
				mBuilder.setMessage(msg);
				mBuilder.setTitle(title);
				mBuilder.setCancelable(true);
				mBuilder.setPositiveButton(okString, yes);
				mBuilder.setOnCancelListener(no);
				
				mBuilder.create();
				mBuilder.show();
			}
		});

	}

	Context context;

	/**
	 * Last loaded native manifest list, refreshed after every install or update that completes.
	 */
	private ArrayList<HybridAppInfo> nativeAppsInfo;
	/**
	 * Codes carried in Message.what: 101 to 114 belong to the install flow, 121 to 129 to the
	 * update flow. Message.obj is usually the HybridAppInfo, but INSTALLATIONSTARTED and
	 * INSTALLATIONFAILED often carry only the app id string, and one MD5CHECKINGFAILED carries
	 * null, so handlers must check the type of obj.
	 */
	public static final int HFAPPSERVICESTATUS_NONE = 0;
	// //////////////安装服务抛出状态
	public static final int HFAPPSERVICESTATUS_APPINFOUPDATE = 1;
	/*官方内置App状态*/
	public static final int HFAPPSERVICESTATUS_INSTALLATIONSTARTED = 101;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED = 102;
	public static final int HFAPPSERVICESTATUS_INSTALLATIONFAILED = 103;
	public static final int HFAPPSERVICESTATUS_DOWNLOADSTARTED = 104;
	public static final int HFAPPSERVICESTATUS_DOWNLOADCOMPLETED = 105;
	public static final int HFAPPSERVICESTATUS_DOWNLOADFAILED = 106;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESSTART = 107;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED = 108;
	public static final int HFAPPSERVICESTATUS_INSTALLFILESFAILED = 109;
	public static final int HFAPPSERVICESTATUS_LAUNCHCOMPLETED = 110;
	public static final int HFAPPSERVICESTATUS_LAUNCHFAILED = 111;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGSTARTED = 112;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED = 113;
	public static final int HFAPPSERVICESTATUS_MD5CHECKINGFAILED = 114;
	
	/*APP升级状态*/
	public static final int HFAPPSERVICESTATUS_UPDATEATIONSTARTED = 121;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED = 122;
	public static final int HFAPPSERVICESTATUS_UPDATEATIONFAILED = 123;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESSTART = 127;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED = 128;
	public static final int HFAPPSERVICESTATUS_UPDATEFILESFAILED = 129;
	
	/**
	 * 这个类作为 OverController的影随类，只作为基类UpdateManager使用，用于方法的解耦
	 *
	 */
	 public class OverControllerShadow{
		public ManifestController getManifestController(){
			return mMC;
		}
		
		public DownLoadManager getDownLoadManager(){
			return mDownLoadManager;
		}
		public Handler getAppInfoUpdateHandler(){
			return appInfoUpdateHandler;
		}
		/**
		 * These delegate to the outer controller, so a custom manager gets the same install and
		 * update steps that DefaultUpdateManager uses.
		 */
		public void appError(HybridAppInfo mAppInfo,Handler mH){
			OverController.this.appError(mAppInfo,mH);
		}
		public boolean checkInstallFileMD5(HybridAppInfo mAppInfo){
			return OverController.this.checkInstallFileMD5(mAppInfo);
		}
		public boolean installFiles(HybridAppInfo mAppInfo,Handler mH){
			return OverController.this.installFiles(mAppInfo, mH);
		}
		public boolean checkUpdateFileMD5(HybridAppInfo mAppInfo){
			return OverController.this.checkUpdateFileMD5(mAppInfo);
		}
		public boolean updateFiles(HybridAppInfo mAppInfo){
			return OverController.this.updateFiles(mAppInfo);
		}
	}
	
	/**
	 * 默认的App更新实现方式
	 */
	private class DefaultUpdateManager extends UpdateManager{
		/**
		 * reUpdateAppSilent increments downloadFailTimes and stops once it reaches this value;
		 * from a count of 0, one MD5 mismatch restarts the download and a second one ends the
		 * update.
		 */
		public static final int UPDATETIMES = 2;
		OverController oc;
		/**
		 * Replaced as a whole by appsInfoReady; reInstallApp searches it by app id, so an app that
		 * is not yet listed cannot be reinstalled.
		 */
		ArrayList<ManifestInfo> manifestInfos = new ArrayList<ManifestInfo>();
		@Override
		public void allAppsInfoReady(ArrayList<HybridAppInfo> mInfos){
		}
		@Override
		public void appsInfoReady(ArrayList<ManifestInfo> mInfos){
			manifestInfos = mInfos;
		}

		@Override
		public void nativeAppInfoUpdated(HybridAppInfo mAppInfo) {
			//本地数据发生改变
			/*当本地App发生改变时需要做以下两个动作：
			 * 1.更新App实例中的native信息
			 * 2.将本App的信息，更新给用户
			 */
			nativeAppsInfo = mMC.getNativeManifest(context, false);
			// Decides whether the changed app is updated now; the listener is told of the change
			// with APPINFOUPDATE afterwards, and only when a handler is set.
			disposeAppManifest(mAppInfo);
			if (appInfoUpdateHandler != null)
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_APPINFOUPDATE,mAppInfo);
		}

		@Override
		public void downloadManifestError(HybridAppInfo mAppInfo) {
			//从显式更新队列中移除该App并通知更新失败
			for (int i = obviousApps.size() - 1; i >= 0; i--)
				if (obviousApps.get(i).equals(mAppInfo.getAppId())) {
					// Walks backwards so that a removal does not skip the next index; every
					// matching queued entry produces a DOWNLOADFAILED and UPDATEATIONFAILED pair.
					obviousApps.remove(i);
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, mAppInfo);
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, mAppInfo);
				}
			// Falls back to a fresh install from the server manifest list, whether or not the app
			// was queued.
			reInstallApp(mAppInfo);
		}

		@Override
		public void downloadManifestFirstSuccess(HybridAppInfo mAppInfo, Handler handler) {
			// The package download follows only when installAppAction finds isCanUpdate true.
			installAppAction(mAppInfo, handler);
		}

		@Override
		public ArrayList<ManifestInfo> getAppinfos() {
			return manifestInfos;
		}

		@Override
		public void setOverController(OverController oc,OverControllerShadow ocs) {
			this.oc = oc;
		}
		
		protected void checkAppsUpdate(){
			// Called once, from the constructor's background thread, with the shared download
			// manager.
			mMC.ckeckNativeApps(context, mDownLoadManager);
		}

		//处理App：处于显式更新队列中的App直接更新，其余App按网络情况自动更新
		private void disposeAppManifest(HybridAppInfo appInfo) {
			//当App处于显式更新队列中
			for (int i = obviousApps.size() - 1; i >= 0; i--)
				if (obviousApps.get(i).equals(appInfo.getAppId())) {
					// An app queued by updateAppObvious is updated at once, ignoring network type
					// and isNeedUpdate. It is then dequeued, so later changes follow the normal
					// rules. Only one matching entry is removed per call.
					updateAppSilent(appInfo);
					obviousApps.remove(i);
					return;
				}
			
			// Missing server info and an offline flag both go to offLineApp, which does nothing in
			// this manager.
			if (appInfo.NetAppInfo == null) {
				//当联网获取此APP信息失败时
				offLineApp(appInfo);
				return;
			}
			
			if (!appInfo.NetAppInfo.isOnLine()) {
				//当APP下线时
				offLineApp(appInfo);
				return;
			}

			// Checked on a new thread. The update proceeds only when needed, and then only when
			// the app may upgrade at any time or Wi-Fi is active; otherwise this change triggers
			// nothing.
			new Thread() {
				public void run() {
					if (!appInfo.isNeedUpdate())
						return;
					LOG.d("OC", "upgradeInAnytime" + String.valueOf(appInfo.NetAppInfo.upgradeInAnytime()).toString());
					LOG.d("OC", "WIFI" + String.valueOf(NetCheckTools.isWifiActive(context)).toString());
					if (appInfo.NetAppInfo.upgradeInAnytime())
						updateAppSilent(appInfo);
					else if (NetCheckTools.isWifiActive(context))
						updateAppSilent(appInfo);
				}
			}.start();
		}

		//首次下载App安装包，校验后安装
		private void downloadAppSilentFirst(final HybridAppInfo appInfo, final Handler handler) {
			appInfo.isFileDowning = true;
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADSTARTED, appInfo);
			// Saved under the download directory by install file name, the same path that
			// checkInstallFileMD5 and installFiles read.
			mDownLoadManager.startDownload(appInfo.getInstallationPackageURL(), FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + appInfo.getInstallFileName(), new DownLoadListener() {
				@Override
				public void downloadSuccess() {
					// A digest mismatch reports the download as failed and the installation as
					// failed, without any retry, unlike updates.
					if (!checkInstallFileMD5(appInfo)) {
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, appInfo);
						appError(appInfo, appInfoUpdateHandler);
						return;
					}
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADCOMPLETED, appInfo);

					appInfo.isFileDowning = false;
					// installFiles reports to the shared handler, while a failure here is also
					// reported to the handler the caller passed in.
					if (!installFiles(appInfo, appInfoUpdateHandler)) {
						appError(appInfo, handler);
					}

				}

				@Override
				public void downloadFaile() {
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, appInfo);
				}
			});
		}

		//重新执行静默更新操作
		private void reUpdateAppSilent(HybridAppInfo appInfo, String updateUrl, String savePath, DownLoadListener listener) {
			// The failure is counted first. With UPDATETIMES at 2, a count of 1 restarts the
			// download with the same listener, and a count of 2 reports failure. For a compulsory
			// update it then reinstalls, matched by the id of NetAppInfo.
			appInfo.downloadFailTimes++;
			LOG.d("TAG", "reUpdateAppSilent" + appInfo.downloadFailTimes + ", max : " + UPDATETIMES + "," + appInfo.isCompulsivelyUpgrade());
			if (appInfo.downloadFailTimes >= UPDATETIMES) {
				appInfo.isFileDowning = false;
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, appInfo);
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, appInfo);
				if (appInfo.NetAppInfo.isCompulsivelyUpgrade())
					//当重复更新次数达到UPDATETIMES次时，重新安装此App
					reInstallApp(appInfo.NetAppInfo);
				return;
			}
			mDownLoadManager.startDownload(updateUrl, savePath, listener);
		}

		//静默更新一个App
		private void updateAppSilent(final HybridAppInfo appInfo) {
			// Fails early when the server info says the app cannot be updated.
			if (!appInfo.NetAppInfo.isCanUpdate()) {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, appInfo);
				return;
			}
			appInfo.isFileDowning = true;
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADSTARTED, appInfo);
			// The incremental package path comes from the server's update file name, and a retry
			// downloads to the same path.
			mDownLoadManager.startDownload(appInfo.getUpdateUrl(), FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + appInfo.NetAppInfo.getUpdateFileName(), new DownLoadListener() {
				@Override
				public void downloadSuccess() {
					// Only a digest mismatch retries through reUpdateAppSilent; a download error
					// fails at once in downloadFaile.
					if (!checkUpdateFileMD5(appInfo)) {
						reUpdateAppSilent(appInfo, appInfo.getUpdateUrl(), FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + appInfo.NetAppInfo.getUpdateFileName(), this);
						return;
					}
					appInfo.isFileDowning = false;
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADCOMPLETED, appInfo);

					// 解压文件
					if (!updateFiles(appInfo)) {
						// MD5验证失败
						sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESFAILED, appInfo);
					}
					// Runs in both outcomes; its result is not kept here, and on success
					// addNewManifest has already refreshed nativeAppsInfo.
					mMC.getNativeManifest(context, true);
				}

				@Override
				public void downloadFaile() {
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_DOWNLOADFAILED, appInfo);
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONFAILED, appInfo);
				}
			});

		}

		//重新安装该App
		protected void reInstallApp(HybridAppInfo appInfo) {
			// The first server entry with the same app id is installed; with no match, nothing
			// happens.
			ArrayList<ManifestInfo> datas = manifestInfos;
			for (ManifestInfo minfo : datas)
				if (appInfo.getAppId().equals(minfo.getAppId())) {
					installApp(minfo);
					return;
				}
		}

		//新建一个App，这个方法是建立App的入口
		public void installApp(final ManifestInfo mManifestInfo) {
			//做一个线程，防止在主线程中阻塞
			new Thread() {
				@Override
				public void run() {
					// Only the app id is sent, since no HybridAppInfo exists yet; getAppInfoFirst
					// then gets the shared download manager and handler.
					sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONSTARTED, mManifestInfo.getAppId());
					mMC.getAppInfoFirst(context, mManifestInfo, mDownLoadManager, appInfoUpdateHandler, null);
				}
			}.start();
		}

		//基于下载完成的基础数据
		private void installAppAction(final HybridAppInfo appInfoNow, final Handler handler) {
			// Returns without any status message when isCanUpdate is false.
			if (!appInfoNow.isCanUpdate())
				return;
			new Thread() {
				public void run() {
					downloadAppSilentFirst(appInfoNow, handler);
				}
			}.start();
		}

		private void offLineApp(HybridAppInfo appInfo) {
		}
	}
	
	//当前使用的更新管理器
	UpdateManager mUpdateManager;

	DownLoadManager mDownLoadManager;
	ManifestController mMC;
	/**
	 * App ids queued by updateAppObvious for an immediate update. Duplicates are kept:
	 * disposeAppManifest removes one entry per change, while downloadManifestError removes every
	 * match.
	 */
	ArrayList<String> obviousApps = new ArrayList<String>();
	//存放当前用户启动的APP信息
	HybridAppInfo startApp;

	/**
	 * Replaced by setOfflinePrompter; fixApp sends start failures to it.
	 */
	Prompter mPrompter;

	/**
	 * Results of isCanStart, which are also the type values fixApp accepts.
	 */
	public static final int STARTSUCCESS = 0;
	public static final int STARTFAIL_OFFLINE = 1;
	public static final int STARTFAIL_COMPULSIVELY_UPDATE = 2;

	//获取所有服务器词条
	private void getAppsInfoFromServer() {
		mMC.getAllAppInfo(mDownLoadManager, context);
	}

	/**
	 * 本地是否已经安装App
	 * 
	 * @param appId
	 * @return
	 */
	public static boolean checkAPP(Context con, String appId) {
		// A null or empty id returns false without asking PackageManager. Because of
		// GET_UNINSTALLED_PACKAGES, a package removed but with its data kept still counts as
		// present.
		if (null == appId || "".equals(appId))
			return false;
		try {
			PackageManager pm = con.getPackageManager();
			pm.getApplicationInfo(appId, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 配置App的下载信息
	 * 加载本地信息,加载Assets安装包,
	 * 若此App是第一次装入系统，那么将此App解压到工作路径中
	 * 解压MD5测试
	 */

	protected boolean installFilesFromRes(String manifestPath, int fileId, HybridAppInfo mHybirdApps) {
		// 把内置的安装包解压到本地
		InputStream dbWebSite = context.getResources().openRawResource(fileId);
		// The target directory is deleted and then refilled from the raw resource.
		String dir = FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + mHybirdApps.getAppDirName();
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESSTART, mHybirdApps);

		// Unpack errors are only printed; the file-list check below then fails if listed files are
		// missing.
		try {
			FileController.delete(new File(dir));
			ZipUtil.unpack(dbWebSite, new File(dir));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no old info, any listed file that is missing fails the install.
		if (!checkVersionMd5(mHybirdApps, null)) {
			// MD5验证失败
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, mHybirdApps);
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONFAILED, mHybirdApps.getAppId());
			return false;
		}

		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED, mHybirdApps);
		// These MD5CHECKING statuses surround the cordova step, so listeners see MD5CHECKINGFAILED
		// when cordova cannot be unpacked.
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGSTARTED, mHybirdApps);

		//安装cordova
		if (!installCordova(dir)) {
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED, mHybirdApps);
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONFAILED, mHybirdApps.getAppId());
			return false;
		}
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED, mHybirdApps);

		// Copying the manifest from assets is the final step, and its result is the result of the
		// whole install.
		if (!installManifestFromRes(manifestPath, mHybirdApps, appInfoUpdateHandler)) {
			return false;
		}
		return true;
	}

	//App安装失败
	protected void appError(HybridAppInfo mAppInfo, Handler mH) {
		// Sends only the app id; nothing is sent when the handler is null.
		sendMsg(mH, HFAPPSERVICESTATUS_INSTALLATIONFAILED, mAppInfo.getAppId());
	}

	//安装App解压缩文件
	protected boolean installFiles(HybridAppInfo appInfo, Handler handler) {
		// h5 文件所在的zip包路径
		String zip = FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + appInfo.getInstallFileName();
		// 文件解压的路径
		String dir = FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + appInfo.getAppDirName();

		// Full install: the old app directory is removed before unpacking, so a failed unpack
		// leaves no app files, and every listed file must then exist.
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESSTART, appInfo);
		try {
			FileController.delete(new File(dir));
			ZipUtil.unpack(new File(zip), new File(dir));
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESFAILED, appInfo);
			return false;
		}
		
		sendMsg(handler, HFAPPSERVICESTATUS_INSTALLFILESCOMPLETED, appInfo);
		
		sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGSTARTED, appInfo);
		// The order is file-list check, cordova, then manifest. installManifest finishes on
		// another thread, so true here means INSTALLATIONCOMPLETED arrives later.
		if (checkVersionMd5(appInfo, null)) {
			sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGCOMPLETED,appInfo);
			//安装cordova
			if(!installCordova(dir)){
				sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED,appInfo);
				return false;
			}
			installManifest(appInfo, handler);
			return true;
		} else {
			sendMsg(handler, HFAPPSERVICESTATUS_MD5CHECKINGFAILED,null);
			return false;
		}
		
	}

	//更新文件
	protected boolean updateFiles(HybridAppInfo appInfo) {
		// 从服务器下载下来的zip文件路径
		/*
		 * 如果是更新操作，下载的是增量的文件，此时的文件名在网络信息中获取 如果是安装操作，下载的是完整的文件，此时的文件名在获得网络信息之前获取
		 */
		HybridAppInfo netAppInfo = appInfo.NetAppInfo;
		// Incremental update: the package is unpacked over the existing directory, named by the
		// server's app dir name, without deleting it first.
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESSTART, appInfo);

		String zip = FileController.getLevelTowDir(context, LevelTwoEnum.DOWNLOAD) + "/" + netAppInfo.getUpdateFileName();
		// 文件解压的路径
		String dir = FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + netAppInfo.getAppDirName();
		try {
			ZipUtil.unpack(new File(zip), new File(dir));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// Listed files absent from the package are copied from the current version's directory; a
		// file missing from both fails the update.
		if (checkVersionMd5(netAppInfo, appInfo)) {
			//安装cordova
			if (!installCordova(dir)) {
				return false;
			}
			// Sent before addNewManifest, which then reports UPDATEATIONCOMPLETED.
			sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEFILESCOMPLETED, netAppInfo);
			addNewManifest(netAppInfo, appInfo);
		} else {
			// MD5验证失败
			return false;
		}
		return true;
	}

	//检查下载的压缩包是否为正确数据
	protected boolean checkUpdateFileMD5(HybridAppInfo appInfo) {
		// Exact, case-sensitive comparison of the downloaded incremental file's digest with the
		// server's expected value.
		String fileMd5 = MD5Tools.getFileMD5(FileController.getFile(context, LevelTwoEnum.DOWNLOAD, (appInfo.NetAppInfo.getUpdateFileName())));
		LOG.d("md5", "fileMd5" + fileMd5);
		LOG.d("md5", "zipMd5" + appInfo.NetAppInfo.getIncrementalPacketMD5());
		if (fileMd5.equals(appInfo.NetAppInfo.getIncrementalPacketMD5())){
			return true;
		}
		return false;
	}

	//检查下载的安装包是否为正确数据
	protected boolean checkInstallFileMD5(HybridAppInfo appInfo) {
		// Same check for the full package, against installationPackageMD5.
		String fileMd5 = MD5Tools.getFileMD5(FileController.getFile(context, LevelTwoEnum.DOWNLOAD, (appInfo.getInstallFileName())));
		LOG.d("md5", "fileMd5" + fileMd5);
		LOG.d("md5", "zipMd5" + appInfo.getInstallationPackageMD5());
		if (fileMd5.equals(appInfo.getInstallationPackageMD5())){
			return true;
		}
		return false;
	}

	//添加一份新的APP数据，镜像全量数据
	private void addNewManifest(HybridAppInfo netAppInfo, HybridAppInfo appInfo) {
		//原来下载目录
		File MDownLoad = FileController.getFile(context, LevelTwoEnum.DOWNLOAD, appInfo.getFileName());
		//新配置目录
		File MNativeUPdate = FileController.getFile(context, LevelTwoEnum.MANIFEST, netAppInfo.getFileName());
		//将下载的config文件复制到新配置文件中
		FileController.copyFile(MDownLoad, MNativeUPdate);
		//删除下载的config文件
		MDownLoad.delete();
		//重新获取Native数据
		nativeAppsInfo = mMC.getNativeManifest(context, true);
		// Sent after the native list reloads, so listeners that read it see the new version.
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONCOMPLETED, netAppInfo);
	}

	/**
	 * The asset config is copied to the manifest directory as appId + versionsNow + ".config"; for
	 * example app "demo" at "1.0" becomes "demo1.0.config". checkAndUpdate then starts a server
	 * check on another thread before the native list reloads.
	 */
	private boolean installManifestFromRes(String path, HybridAppInfo hi, Handler handler) {
		InputStream config = null;
		try {
			config = context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		//将assets中的config文件转移到规定路径
		if (!FileController.copyFile(config, FileController.getFile(context, LevelTwoEnum.MANIFEST, hi.getAppId() + hi.getVersionsNow() + ".config")))
			return false;
		checkAndUpdate(hi);
		//重新获取本地数据
		nativeAppsInfo = mMC.getNativeManifest(context, true);
		//完成安装
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED, hi);
		return true;
	}

	//安装配置文件到规定目录中
	private void installManifest(final HybridAppInfo appInfo, final Handler installHandler) {
		// The downloaded config is moved by rename. The thread below polls every 100 ms and
		// continues only once the target file exists.
		File mFile = FileController.getFile(context, LevelTwoEnum.DOWNLOAD, appInfo.getFileNameFirst());
		mFile.renameTo(FileController.getFile(context, LevelTwoEnum.MANIFEST, appInfo.getAppId() + appInfo.getVersionsNow() + ".config"));
		new Thread() {
			public void run() {
				File mFile;
				mFile = FileController.getFile(context, LevelTwoEnum.MANIFEST, appInfo.getAppId() + appInfo.getVersionsNow() + ".config");
				//异步调用保证安装文件已经被遣入配置目录中，延时100毫秒判断是否满足
				while (!mFile.exists()){
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				checkAndUpdate(appInfo);
				nativeAppsInfo = mMC.getNativeManifest(context, true);
				sendMsg(installHandler, HFAPPSERVICESTATUS_INSTALLATIONCOMPLETED, appInfo);
			};
		}.start();

	}

	/**
	 * 解压Cordova，失败时重试，最多尝试四次
	 * 
	 * @param dirPath
	 * @return
	 */
	public boolean installCordova(String dirPath) {
		// Makes at most four attempts (i from 0 to 3) and stops at the first success. Each attempt
		// reopens cordova.zip from assets and unpacks it into dirPath.
		boolean success = false;
		for(int i = 0 ; i <= 3 && !success ; i++ ){
			try {
				ZipUtil.unpack(context.getAssets().open("cordova.zip"), new File(dirPath));
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 实例化该类的入口都在此
	 * 
	 * @param appInfo
	 */
	public void installApp(ManifestInfo appInfo) {
		// Delegates to the current update manager, so a manager set by updateUpdateManager decides
		// the whole flow.
		mUpdateManager.installApp(appInfo);
	}

	public void setAppInfoUpdateHandler(Handler appInfoUpdateHandler) {
		// Assigns the static field, so the handler applies to every path, including the one the
		// shadow returns.
		OverController.appInfoUpdateHandler = appInfoUpdateHandler;
	}

	public void checkAndUpdate(final HybridAppInfo appInfo) {
		// Reports the start, then asks ManifestController for this app's info on a new thread so
		// the caller is not blocked.
		new Thread() {
			@Override
			public void run() {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONSTARTED, appInfo);
				mMC.updateAppInfo(context, appInfo, mDownLoadManager);
			}
		}.start();
	}

	/**
	 * @param appInfo
	 * @return 是否可以启动： <br>
	 *         {@link #STARTSUCCESS} <br>
	 *         STARTFAIL_OFFLINE:App下线提醒 <br>
	 *         STARTFAIL_COMPULSIVELY_UPDATE:强制更新
	 */
	public int isCanStart(HybridAppInfo appInfo) {
		// Without server info the app may start. Offline is checked before a compulsory update. An
		// update blocks the start only when the local and server version strings differ; "1.0" and
		// "1.0.0" count as different.
		if (appInfo.NetAppInfo == null)
			return STARTSUCCESS;
		if (!appInfo.NetAppInfo.isOnLine())
			return STARTFAIL_OFFLINE;
		else if (appInfo.NetAppInfo.isCompulsivelyUpgrade() && !appInfo.getVersionsNow().equals(appInfo.NetAppInfo.getVersionsNow()))
			return STARTFAIL_COMPULSIVELY_UPDATE;
		return STARTSUCCESS;
	}

	/**
	 * 提醒使用者处理该App
	 * 
	 * @param context
	 * @param mAppInfo
	 * @param type
	 */
	public void fixApp(Context context, HybridAppInfo mAppInfo, int type) {
		// Any other type, STARTSUCCESS included, does nothing.
		switch (type) {
		case STARTFAIL_OFFLINE:
			mPrompter.appOffline(context, mAppInfo);
			break;
		case STARTFAIL_COMPULSIVELY_UPDATE:
			mPrompter.compulsivelyUpdate(context, mAppInfo);
			break;
		}
	}

	/**
	 * 强制更新某App
	 * 
	 * @param mAppInfo
	 */
	public void updateAppObvious(final HybridAppInfo mAppInfo) {
		// The id is queued before fresh info is requested, so disposeAppManifest finds it and
		// updates at once. This runs on the caller's thread, unlike checkAndUpdate.
		sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_UPDATEATIONSTARTED, mAppInfo);
		obviousApps.add(mAppInfo.getAppId());
		mMC.updateAppInfo(context, mAppInfo, mDownLoadManager);
	}

	/**
	 * //取得解压处理App的index.htm路径
	 * 
	 * @Description：
	 * @param mAppInfo
	 * @param indexName是App的入口Html名称
	 * @return index.htm路径
	 */

	public String getAppPage(HybridAppInfo mAppInfo, String indexName) {
		return "file://" + FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + mAppInfo.getAppDirName() + "/" + indexName;
	}

	/**
	 * 获取某App的index.htm，当前返回空字符串
	 * 
	 * @Description：
	 * @param appDir
	 * @return
	 */
	public String getAppIndex(String appDir) {
		return "";
	}

	/**
	 * 获取本地信息
	 * 
	 * @return
	 */
	public ArrayList<HybridAppInfo> getNativeAppsInfo() {
		// Reads the manifests again on every call rather than returning nativeAppsInfo.
		return mMC.getNativeManifest(context, true);
	}

	/**
	 * App初始化，利用内置信息
	 * @param resId
	 * @param configPath
	 */
	public void initApp(int resId, String configPath) {
		//若为内置App，初始化方式调用OverController内置初始化方式
		try {
			// Reads the app info from an assets config, then installs from raw resource resId on
			// the caller's thread; install failures show up only as messages.
			HybridAppInfo hi = HybridAppInfo.getInstance(context.getAssets().open(configPath));
			if (hi != null) {
				sendMsg(appInfoUpdateHandler, HFAPPSERVICESTATUS_INSTALLATIONSTARTED, hi.getAppId());
				installFilesFromRes(configPath, resId, hi);
			} else {
				LOG.c(OverController.class.getSimpleName(), "HybridAppInfo init error " + configPath);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public ArrayList<ManifestInfo> getAppinfos(){
		return this.mUpdateManager.getAppinfos();
	}
	
	/**
	 * 获取当前使用中的hybridAppInfo
	 */

	public HybridAppInfo getAppInfo(String appId) {
		return mMC.getNativeAppInfo(appId);
	}


	/**
	 * 向appInfoUpdateHandler发送Message消息
	 * 
	 * @param what
	 *            消息类型
	 * @param obj
	 *            消息内容
	 */
	public static void sendMsg(int what, Object obj) {
		if (appInfoUpdateHandler == null)
			return;
		// Message.obtain takes a message from the platform pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		appInfoUpdateHandler.sendMessage(msg);
	}

	/**
	 * 发送Message消息
	 * 
	 * @param handler
	 *            Handle
	 * @param what
	 *            消息类型
	 * @param obj
	 *            消息内容
	 */
	public static void sendMsg(Handler handler, int what, Object obj) {
		// A null handler drops the message, so steps called with a null handler report nothing.
		if (handler == null)
			return;
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * @param prompter
	 *            the prompter to set
	 */
	public void setOfflinePrompter(Prompter prompter) {
		this.mPrompter = prompter;
	}

	/**
	 * @param start
	 *            the startApp to set
	 */
	public void setStartApp(HybridAppInfo start) {
		this.startApp = start;
	}

	public HybridAppInfo getStartApp() {
		// Returns the stored app and clears it, so a second call returns null until setStartApp is
		// called again.
		HybridAppInfo startAppc = this.startApp;
		this.startApp = null;
		return startAppc;
	}

	public ArrayList<String> getFileList_NewVersion(HybridAppInfo appInfo) {
		// The list is read from the app's md5 list path under the apps directory;
		// nonecheckVersionMd5 uses each entry's text before '='.
		return FileController.readInList_TxtFile(FileController.getLevelTowDir(context, LevelTwoEnum.APPS) + "/" + appInfo.getMd5ListPath());
	}

	private boolean checkVersionMd5(HybridAppInfo appInfo, HybridAppInfo oldAppInfo) {
		// Delegates to nonecheckVersionMd5, which checks that each listed file exists.
		return nonecheckVersionMd5(appInfo, oldAppInfo);
	}

	private boolean nonecheckVersionMd5(HybridAppInfo appInfo, HybridAppInfo oldAppInfo) {
		ArrayList<String> fileList = getFileList_NewVersion(appInfo);

		String fileNameNew;
		String fileNameOld;
		File fileNew;
		File fileOld;
		StringBuilder errorInfo = new StringBuilder("");
		for (String downFile : fileList) {
			// Only the part before the first '=' is used as a relative path: "js/app.js=abc"
			// checks appDir/js/app.js, and an entry without '=' uses the whole entry.
			fileNameNew = appInfo.getAppDirName() + "/" + downFile.split("=")[0];
			fileNew = FileController.getFile(context, LevelTwoEnum.APPS, fileNameNew);
			LOG.d("MD5", "downFile : " + downFile);

			// MD5码文件是新下载下来的,下载的增量包中没有相应的文件
			if (!fileNew.exists()) {
				// MD5码文件是新下载下来的,对应的文件没有找到,oldAppInfo
				// 找老的增量包中找到文件
				if (oldAppInfo == null) {
					LOG.d("MD5", "file is not exists:" + fileNew.getAbsolutePath());
					return false;
				} else {
					// 从老的增量包中找到文件
					fileNameOld = oldAppInfo.getAppDirName() + "/" + downFile.split("=")[0];
					fileOld = FileController.getFile(context, LevelTwoEnum.APPS, fileNameOld);
					if(!fileOld.exists()){
						LOG.d("MD5", "file is not exists:" + fileOld.getAbsolutePath());
						return false;
					}
					// Copying the unchanged file into the new directory lets an incremental
					// package leave it out.
					FileController.copyFile(fileOld, fileNew);
				}
			}
		}
		return true;
	}
	
	/**
	 * Extension point, and as a ManifestObserver it receives ManifestController callbacks.
	 * setOverController is called before use, both in the constructor and in updateUpdateManager.
	 */
	public abstract static class UpdateManager implements ManifestObserver{
		protected abstract void checkAppsUpdate();
		public abstract void installApp(ManifestInfo mManifestInfo);
		public abstract ArrayList<ManifestInfo> getAppinfos();
		public abstract void setOverController(OverController oc ,OverControllerShadow os);
	}

	//提醒器
	public interface Prompter {
		/**
		 * Called by fixApp with the caller's context, which the default implementation needs to be
		 * an Activity to show its dialog.
		 */
		void appOffline(Context context, HybridAppInfo mHybirdAppInfo);

		void compulsivelyUpdate(Context context, HybridAppInfo mHybirdAppInfo);
	}
}
