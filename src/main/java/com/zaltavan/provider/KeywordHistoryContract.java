/*
 * Content URI through which KeywordHistory queries, inserts and deletes keyword rows.
 */
package com.zaltavan.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class KeywordHistoryContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.new.zaltavan.provider/keywordhistory");
}
