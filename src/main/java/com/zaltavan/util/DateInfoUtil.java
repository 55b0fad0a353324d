package com.zaltavan.util;

import android.icu.util.ChineseCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date for the start-up screen's calendar: the date as yyyy-MM-dd and its parts, the
 * weekday and the Chinese lunar date.
 */
public final class DateInfoUtil {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private DateInfoUtil() {
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getToday() {
        return getCurrentDate();
    }

    /** The year of a yyyy-MM-dd date. */
    public static String getYear(String date) {
        return date.substring(0, 4);
    }

    /** The month of a yyyy-MM-dd date, two digits. */
    public static String getMonth(String date) {
        return date.substring(5, 7);
    }

    /** The day of a yyyy-MM-dd date, two digits. */
    public static String getDay(String date) {
        return date.substring(8, 10);
    }

    public static String getWeek() {
        return WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Today in the lunar calendar, such as 腊月初八 or 闰四月十五. */
    public static String getLunarDate() {
        ChineseCalendar lunar = new ChineseCalendar(new Date());
        int month = lunar.get(ChineseCalendar.MONTH);
        int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
        String dayName;
        if (day == 10) {
            dayName = "初十";
        } else if (day == 20) {
            dayName = "二十";
        } else if (day == 30) {
            dayName = "三十";
        } else {
            dayName = LUNAR_DAY_TENS[day / 10] + LUNAR_DIGITS[day % 10];
        }
        return leap + LUNAR_MONTHS[month] + "月" + dayName;
    }
}
