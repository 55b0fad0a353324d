package com.zaltavan.module.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zaltavan.api.vo.RemindSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Sets the daily alarms of the reminders: each ring time starts CheckNotifyService with that
 * "time" (request code: the time without colons, which NotifyRemover cancels once no reminder
 * rings then), and takes over the server's reminders.
 */
public class NotifyScheduler {

	private final Context context;
	private final DbUtils database;

	public NotifyScheduler(Context context) {
		this.context = context.getApplicationContext();
		this.database = DbUtils.create(this.context);
	}

	/** Sets the alarm of each switched-on reminder at its next ring time, then every day. */
	public void schedule(List<NotifyItem> items) {
		if (items == null) {
			return;
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (NotifyItem item : items) {
			String time = item.getTime();
			if (!item.isActivated() || time == null || !time.matches("\\d{1,2}:\\d{2}")) {
				continue;
			}
			String[] parts = time.split(":");
			Calendar ring = Calendar.getInstance();
			ring.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
			ring.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
			ring.set(Calendar.SECOND, 0);
			ring.set(Calendar.MILLISECOND, 0);
			if (ring.getTimeInMillis() <= System.currentTimeMillis()) {
				ring.add(Calendar.DAY_OF_MONTH, 1);
			}
			Intent intent = new Intent().setClassName(context, "com.zaltavan.module.notify.CheckNotifyService");
			intent.putExtra("time", time);
			PendingIntent alarm = PendingIntent.getService(context, Integer.parseInt(time.replace(":", "")), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ring.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarm);
		}
	}

	/**
	 * Takes over the server's reminders (msg: their JSON list): each one replaces the stored
	 * reminder of its remind id, keeping when it last rang on this device, and gets its alarm.
	 */
	public void sync(String msg) {
		if (msg == null || msg.trim().length() == 0) {
			return;
		}
		RemindSetting[] settings = new Gson().fromJson(msg, RemindSetting[].class);
		List<NotifyItem> items = new ArrayList<NotifyItem>();
		try {
			for (RemindSetting setting : settings) {
				NotifyItem item = new NotifyItem(setting);
				NotifyItem stored = database.findFirst(Selector.from(NotifyItem.class).where("remindId", "=", setting.remindId));
				if (stored != null) {
					item.setId(stored.getId());
					if (item.getUpdateTime() == null) {
						item.setUpdateTime(stored.getUpdateTime());
					}
				}
				items.add(item);
			}
			database.saveOrUpdateAll(items);
		} catch (DbException e) {
			e.printStackTrace();
			return;
		}
		schedule(items);
	}
}
