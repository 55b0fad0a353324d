package com.zaltavan.module.notify;

import com.zaltavan.util.Md5Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the reminders: the stamp sent with each request and kept as an item's last ring, the
 * check whether an item is due again after its cycle, and whether a ring time has passed.
 */
public class NotifySignature {

	private static final String STAMP = "yyyy-MM-dd HH:mm:ss";
	/** A ring time more than this many minutes away from now is stale. */
	private static final int RING_WINDOW_MINUTES = 30;

	public static String currentTime() {
		return new SimpleDateFormat(STAMP, Locale.US).format(new Date());
	}

	public static String now() {
		return currentTime();
	}

	/** The stored key of a request stamp. */
	public static String sign(String key) {
		return Md5Utils.md5(key);
	}

	/**
	 * An item that never rang is due; one that rang is due again once cycle days (at least one)
	 * have passed since the day it rang.
	 */
	public static boolean isDue(String updateTime, int cycle) {
		if (updateTime == null || updateTime.equals("")) {
			return true;
		}
		try {
			Calendar last = Calendar.getInstance();
			last.setTime(new SimpleDateFormat(STAMP, Locale.US).parse(updateTime));
			Calendar today = Calendar.getInstance();
			long days = (startOfDay(today) - startOfDay(last)) / (24L * 3600 * 1000);
			return days >= Math.max(cycle, 1);
		} catch (ParseException e) {
			return true;
		}
	}

	/** A ring time "HH:mm" is out of date when now is not within the ring window around it. */
	public static boolean isOutOfDate(String time) {
		String[] parts = time.split(":");
		if (parts.length < 2) {
			return true;
		}
		try {
			Calendar ring = Calendar.getInstance();
			ring.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
			ring.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
			ring.set(Calendar.SECOND, 0);
			long minutes = Math.abs(System.currentTimeMillis() - ring.getTimeInMillis()) / 60000;
			return minutes > RING_WINDOW_MINUTES;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	private static long startOfDay(Calendar calendar) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}
