/*
 * Stores search keywords through a content provider, one row per keyword in the keywordname
 * column, and lists the most recent ones.
 */
package com.zaltavan.provider;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class KeywordHistory {
    private ContentResolver resolver;

    public KeywordHistory(Activity activity) {
        resolver = activity.getContentResolver();
    }

    public void addKeyword(String keyword) {
        // Any exception from the delete or the insert is caught and ignored, so the caller gets no
        // sign of failure.
        try {
            //去重
            removeKeyword(keyword);
            ContentValues values = new ContentValues();
            values.put("keywordname", keyword);
            resolver.insert(KeywordHistoryContract.CONTENT_URI, values);
        } catch (Exception ex) {
        }
    }

    public void clearAll() {
        resolver.delete(KeywordHistoryContract.CONTENT_URI, null, null);
    }

    public void removeKeyword(String keyword) {
        try {
            resolver.delete(KeywordHistoryContract.CONTENT_URI, "keywordname=?", new String[] { keyword });
        } catch (Exception ex) {

        }

    }

    public List<String> getKeywords() {
        List<String> lsts = new ArrayList<>();
        // The limit is carried inside the sort-order string and asks for the newest 20 rows
        // starting at offset 0.
        String limit = String.format(" LIMIT %d OFFSET %d ", 20, 0);
        Cursor cursor = resolver.query(KeywordHistoryContract.CONTENT_URI, null, null, null, "created_date DESC " + limit);
        try {
            while(cursor != null && cursor.moveToNext()) {
                String lsn = cursor.getString(cursor.getColumnIndex("keywordname"));
                lsts.add(lsn);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws; a null
            // cursor yields an empty list.
            if (cursor != null) {
                cursor.close();
            }

        }

        return lsts;
    }


}
