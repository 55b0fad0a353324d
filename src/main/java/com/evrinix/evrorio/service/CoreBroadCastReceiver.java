/*
 * On every broadcast it receives, logs the action, hands the context to the call state manager and
 * starts a LeanCloud connection status check on a new thread. The boot, user-present and
 * package-restarted branches only log, and any action, matched or not, goes on to the same status
 * check.
 */
package com.evrinix.evrorio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrinix.evrorio.util.AppLog;
import com.evrinix.evrorio.CallStateManager;
import com.evrinix.evrorio.leancloud.LeancloudSDKManager;

public class CoreBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		AppLog.debug("CoreBroadCastReceiver","************------"+action);
		CallStateManager.getInstance().attachContext(context);
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			AppLog.info("CoreBroadCastReceiver","system ACTION_BOOT_COMPLETED");
		} else if(Intent.ACTION_USER_PRESENT.equals(action)) {
			AppLog.info("CoreBroadCastReceiver", "ACTION_USER_PRESENT ");
		} else if(Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
			AppLog.info("CoreBroadCastReceiver", "ACTION_USER_PRESENT ");
		}
		checkStatusAsync(context);
	}
	
	
	/**
	 * Checks the LeanCloud connection status on a background thread.
	 */
	public void checkStatusAsync(final Context context) {
		// A bare thread keeps the check off the main thread that onReceive runs on, and nothing
		// waits for it, so onReceive returns before the check ends.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LeancloudSDKManager.getInstance().checkStatus(context);
			}
		}).start();
	}
}
