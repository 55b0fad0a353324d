package com.zaltavan.module.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored reminders of a ring time, and the removal of a reminder: once no reminder rings at
 * its time any more, the alarm that starts CheckNotifyService for that time is cancelled (its
 * request code is the time without colons, as the service's notification id).
 */
public class NotifyRemover {

	public static List<NotifyItem> queryItems(DbUtils database, String time) throws DbException {
		List<NotifyItem> items = database.findAll(Selector.from(NotifyItem.class).where("time", "=", time));
		return items == null ? new ArrayList<NotifyItem>() : items;
	}

	public static void remove(Context context, DbUtils database, NotifyItem item) throws DbException {
		String time = item.getTime();
		if (time == null || !queryItems(database, time).isEmpty()) {
			return;
		}
		Intent intent = new Intent().setClassName(context, "com.zaltavan.module.notify.CheckNotifyService");
		intent.putExtra("time", time);
		PendingIntent alarm = PendingIntent.getService(context, Integer.parseInt(time.replace(":", "")), intent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (alarm != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
			alarm.cancel();
		}
	}
}
