/*
 * Keeps a visit id, the four-digit hour and minute at which the current session began, persisted
 * in pre_time.xml. initSession must run before getVisitId, because it sets prefs; it loads the
 * saved time and id, or writes fresh ones on first use. getVisitId issues a new id once 30 minutes
 * have passed since the current one started.
 */
package com.calsario;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

public class VisitSession {
    private static VisitSession instance;
    private SharedPreferences prefs;
    private long lastVisitTime;    //访问时间  毫秒级
    private String visitId;      //访问ID
    /**
     * 1000 * 60 * 30 = 1,800,000 ms.
     */
    private static long SESSION_TIMEOUT_MS = 1000 * 60 * 30;  //毫秒ms  半个小时

    private VisitSession() {}

    private String currentHourMinute() {
        String hour;
        String minute;
        Time time = new Time();
        time.setToNow();
        int m = time.hour;
        // Zero padding turns 9:05 into "0905"; time.hour runs from 0 to 23.
        if (m < 10) {
            hour = "0" + m;
        } else {
            hour = "" + m;
        }

        m = time.minute;
        if (m < 10) {
            minute = "0" + m;
        } else {
            minute = "" + m;
        }

        return hour + minute;
    }

    public static VisitSession getInstance() {
        if (instance == null)
            instance = new VisitSession();
        return instance;
    }

    public String getVisitId() {
        long currentTime = System.currentTimeMillis();

        // lastVisitTime moves only here, so even calls made every minute roll over once 30 minutes
        // have passed since the session start. A clock set backward keeps the difference negative
        // and the old id.
        if (currentTime - lastVisitTime >= SESSION_TIMEOUT_MS) {    //超过了设定的访问间隔
            lastVisitTime = currentTime;
            prefs.edit().putLong("pretime", lastVisitTime).commit();
            visitId = currentHourMinute();
            prefs.edit().putString("visitid", visitId).commit();
        }
        return visitId;
    }

    public void initSession(Context ctx) {
        prefs = ctx.getSharedPreferences("pre_time.xml", Context.MODE_PRIVATE);
        lastVisitTime = prefs.getLong("pretime", 0l);
        visitId = prefs.getString("visitid", "");
        // Fresh values are written only when both are absent; a saved id paired with a time of 0
        // is kept.
        if (lastVisitTime == 0l && visitId.equals("")) {
            lastVisitTime = System.currentTimeMillis();
            prefs.edit().putLong("pretime", lastVisitTime).commit();
            visitId = currentHourMinute();
            prefs.edit().putString("visitid", visitId).commit();
        }
    }
}
