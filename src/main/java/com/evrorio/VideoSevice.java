/*
 * A started, unbound service that registers itself with the LeanCloud SDK manager as message
 * handler and forced-offline listener, and with the call state manager as a message listener. It
 * then logs and records what those callbacks report: message content, connection pause and resume,
 * and client-offline codes. Registration is repeated in onCreate, onStartCommand and onStart, so
 * each start sets it again. A local receiver for the video-finish action lives from onCreate until
 * onDestroy.
 */
package com.evrorio;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.evrinix.evrorio.util.AppLog;
import com.evrinix.evrorio.CallStateManager;
import com.evrinix.evrorio.MessageListener;
import com.evrinix.evrorio.leancloud.ForceOffline;
import com.evrinix.evrorio.leancloud.LeancloudSDKManager;
import com.evrinix.evrorio.leancloud.LeancloudSDKMessageCallback;

public class VideoSevice extends Service implements MessageListener, ForceOffline, LeancloudSDKMessageCallback {

	/**
	 * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver localReceiver;
	@Override
	public void onCreate() {
		AppLog.debug("VideoSevice", "oncreate");
		LeancloudSDKManager.getInstance().setmMessageHandler(this);
		LeancloudSDKManager.getInstance().setmClientOFF(this);
		CallStateManager.getInstance().registerListener((MessageListener)this);
		super.onCreate();
		registerVideoFinishReceiver();
	}

	private void registerVideoFinishReceiver() {
		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				// Only extras holding videoCall=true hit the empty branch; no extras, a missing
				// key, or videoCall=false all log, so {videoCall=false} logs "iscalling =true".
				if(bundle!=null && bundle.containsKey("videoCall") && bundle.getBoolean("videoCall", true)) {
				} else {
					AppLog.debug("VideoSevice","iscalling =true");
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrinix.evrorio.videofinish");
		// LocalBroadcastManager delivers only broadcasts sent in-process through it, so
		// system-wide broadcasts of this action never reach the receiver.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.debug("VideoSevice", "onStartCommand");
		LeancloudSDKManager.getInstance().setmMessageHandler(this);
		LeancloudSDKManager.getInstance().setmClientOFF(this);
		CallStateManager.getInstance().registerListener((MessageListener)this);
		// START_STICKY asks the system to recreate the service after it is killed, calling
		// onStartCommand again possibly with a null intent, which this method never reads.
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		AppLog.debug("VideoSevice","onstart");
		super.onStart(intent, startId);
		LeancloudSDKManager.getInstance().setmMessageHandler(this);
		LeancloudSDKManager.getInstance().setmClientOFF(this);
		CallStateManager.getInstance().registerListener((MessageListener)this);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}

	@Override
	public void onMessage(AVIMMessage avimMessage, AVIMConversation avimConversation, AVIMClient avimClient) {
		AppLog.debug("VideoSevice","new Message ="+avimMessage.getContent());
		AppLog.record(avimMessage.getContent());
	}

	@Override
	public void onMessageReceipt(AVIMMessage avimMessage, AVIMConversation avimConversation, AVIMClient avimClient) {

	}

	@Override
	public void onConnectionPaused(AVIMClient avimClient) {
		AppLog.info("VideoSevice", "onConnectionPaused");
		AppLog.record("VideoSeviceonConnectionPaused");
	}

	@Override
	public void onConnectionResume(AVIMClient avimClient) {
		AppLog.info("VideoSevice","onConnectionResume");
		AppLog.record("VideoSeviceonConnectionResume");
	}

	@Override
	public void onClientOffline(AVIMClient avimClient, int i) {
		AppLog.debug("VideoSevice","onClientOffline   code=="+i);
		AppLog.record("VideoSeviceonClientOffline   code=="+i);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must pair with the registration in onCreate; unregistering a receiver that was never
		// registered has no effect here.
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
	}
}
