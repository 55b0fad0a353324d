package com.zaltavan.db;

import android.content.ContentValues;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The push messages stored on the device (table_push_info of the app database).
 */
public class PushInfoDb {

    private final NormalDbHelper helper;

    public PushInfoDb(Context context) {
        helper = new NormalDbHelper(context);
    }

    public PushInfoDb open() {
        helper.getWritableDatabase().execSQL("CREATE TABLE  if not exists table_push_info("
                + "_id CHAR(32) PRIMARY KEY," + "content VARCHAR2(200)," + "valid_time VARCHAR2(50),"
                + "is_read CHAR(1)," + "extra_1 VARCHAR2(50))");
        return this;
    }

    /** The newest unread push message's content, or null. */
    public String readPushInfo() {
        SQLiteDatabase database = helper.getReadableDatabase();
        try (Cursor cursor = database.query("table_push_info", new String[]{"content"}, "is_read is null or is_read != ?",
                new String[]{"1"}, null, null, "rowid DESC", "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return helper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
