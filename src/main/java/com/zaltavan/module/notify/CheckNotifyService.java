/*
 * A started service that, for a given time-of-day string, loads stored reminder items and keeps
 * those NotifySignature.isDue accepts. It stamps the kept items with the current time, saves them,
 * posts one notification that opens NotifyActivity with them, and broadcasts an animation request.
 * The only state shared between calls is the database handle opened in onCreate. Every path
 * returns START_STICKY, including the early exits for a null intent, notifications switched off in
 * preferences, a blank time, or a time judged out of date.
 */
package com.zaltavan.module.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.zaltavan.NotifyActivity;
import com.zaltavan.R;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.StringUtils;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckNotifyService extends Service {

	/**
	 * Opened once in onCreate; every onStartCommand call uses it both for the query and for saving
	 * the due items.
	 */
	private DbUtils database;

	@Override
	public void onCreate() {
		super.onCreate();
		database = DbUtils.create(getApplicationContext());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means binding is not offered, so the service is driven only by start
		// intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// The time extra selects which items are queried and, with its colons removed, becomes
			// the pending-intent request code, e.g. "08:30" becomes 830.
			String time = intent.getStringExtra("time");

			// 当账户设置中通知功能打开时才去提示
			if (!(Boolean) PreferenceStore.getPreference(getApplicationContext(), "notify_push_flag", true)) {
				// The preference defaults to true, so notifications stay on unless switched off;
				// the cast requires the stored value to be a Boolean.
				return START_STICKY;
			}
			if (StringUtils.isBlank(time)) {
				return START_STICKY;
			}
			com.lidroid.xutils.util.LogUtils.d("query time: " + time);
			if (NotifySignature.isOutOfDate(time)) {
				com.lidroid.xutils.util.LogUtils.d("time: " + time + " out of date");
				return START_STICKY;
			}
			try {
				List<NotifyItem> allList = NotifyRemover
						.queryItems(database, time);
				// Each queried item is tested with NotifySignature.isDue on its update time and
				// cycle; items that fail are left unchanged in the database.
				List<NotifyItem> dueList = new ArrayList<NotifyItem>();
				for (NotifyItem item : allList) {
					if (NotifySignature.isDue(item.getUpdateTime(),
							item.getCycle())) {
						dueList.add(item);
					}
				}
				int size = dueList.size();
				com.lidroid.xutils.util.LogUtils.d("find notify item size: " + size);
				if (size != 0) {
					// parseInt throws NumberFormatException when the time is not all digits once
					// its colons are removed; the catch then skips saving, notifying and the
					// broadcast.
					int notifyId = Integer.parseInt(time.replace(":", ""));
					// The items are stamped before they are saved, so the next isDue check for
					// them starts from this moment.
					for (NotifyItem item : dueList) {
						item.setUpdateTime(NotifySignature.now());
					}
					// The save happens before the notification; if it throws, nothing is shown or
					// broadcast.
					database.saveOrUpdateAll(dueList);
					showNotification(dueList, notifyId);
					playAnimation();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return START_STICKY;
	}

	/**
	 * 点击通知栏弹出对话框
	 */
	private void showNotification(List<NotifyItem> dueList, int notifyId) {
		// 当账户设置中通知功能打开时才去提示
		if (!(Boolean) PreferenceStore.getPreference(this, "notify_push_flag", true)) {
			// By this point the due items are already saved with a new update time, so with the
			// switch off they still move forward without anything being shown.
			return;
		}
		// 得到系统通知管理器对象
		NotificationManager manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The ticker and the body text use the same string resource, and auto-cancel removes the
		// notification once it is tapped.
		Notification.Builder builder = new Notification.Builder(this)
				.setTicker(
						getResources().getString(
								R.string.notify_notification_content_text))
				.setSmallIcon(R.drawable.yaowang_icon).setDefaults(1)
				.setAutoCancel(true);
		String title = getResources().getString(
				R.string.notify_notification_title);
		String content = getResources().getString(
				R.string.notify_notification_content_text);
		Intent app_intent = new Intent(this, NotifyActivity.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean("finish2Home", true);
		// The cast holds because onStartCommand builds the list as an ArrayList; each item must
		// also be Serializable for the Bundle to carry it.
		bundle.putSerializable("notify_service_data", (ArrayList<NotifyItem>) dueList);
		app_intent.putExtras(bundle);
		app_intent.addFlags(2);
		app_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Using notifyId as the request code keeps pending intents for different times apart.
		// FLAG_UPDATE_CURRENT replaces the extras of one with the same code, e.g. two 08:30 runs
		// share code 830 and the newer item list wins.
		PendingIntent appIntent = PendingIntent.getActivity(this, notifyId,
				app_intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setContentIntent(appIntent);
		// The notification id is fixed at 0, so each new notification replaces the previous one;
		// build() exists from API 16, and older versions fall back to getNotification().
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			manager.notify(0, builder.build());
		} else {
			manager.notify(0, builder.getNotification());
		}

	}

	/**
	 * Sends a plain action with no extras; whatever receiver is registered for that action decides
	 * what to animate.
	 */
	private void playAnimation() {
		sendBroadcast(new Intent("please_play_animation"));
	}
}
