/*
 * Stores byte arrays keyed by URL in one table of the zaltavan.db SQLite database, with the table
 * name chosen by the caller. Every method opens the database through SQLiteHelper, runs one
 * operation and closes it again in finally. All of this happens inside a lock on a static object
 * shared by every instance. Caught database errors are logged or ignored and show up as results
 * such as false, null or -1 rather than being thrown.
 */
package com.zaltavan.module.shop.index;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltavan.util.SQLiteHelper;

public class ShopDirectoryDb {

    public static final String DB_NAME = "zaltavan.db";
    
    public static final String URL = "url";
    public static final String DATA = "data";

    public String mTableName = ""; // 数据集名称

    private final static String logTag = "TrendDbAdapter";
    private String tableCreate;

    /**
     * The column order fixes the cursor indexes used in getData: index 0 is the url and index 1 is
     * the data.
     */
    private static final String[] CULUN = new String[] { URL, DATA };

    /**
     * Because this lock is static, all instances, whatever their table, serialize their database
     * access on the same lock.
     */
    private static final int[] locker = new int[0];

    private SQLiteHelper sqlHelper;
    private SQLiteDatabase db;

    public ShopDirectoryDb(Context context, String table_name) {
	this.mTableName = table_name;
	// DATA is declared varchar but receives byte arrays. SQLite keeps a blob value as given, and
	// getData reads it back with getBlob.
	this.tableCreate = "CREATE TABLE IF NOT EXISTS " + this.mTableName
		+ "( " + URL + " varchar primary key, " + DATA
		+ " varchar)";

	sqlHelper = new SQLiteHelper(context, DB_NAME, null, 1, tableCreate);
	createTable();
    }

    /**
     * 创建表
     * 
     * @throws SQLException
     */
    public void createTable() throws SQLException {
	synchronized (locker) {
	    try {
		db = sqlHelper.getWritableDatabase();
		db.execSQL(tableCreate);
	    } catch (SQLException e) {
		Log.i(logTag, "DBAdapter createTable:" + e.getMessage());
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	}
    }

    /**
     * Because url is the primary key, inserting a url that is already present fails inside
     * SQLiteDatabase.insert. That call returns -1 rather than throwing, and the old row stays.
     */
    public void insert(String url, byte[] data) {
	synchronized (locker) {
	    try {
		db = sqlHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(URL, url);
		values.put(DATA, data);
		db.insert(mTableName, null, values);
	    } catch (SQLException e) {
		Log.i(logTag, "SQLException:" + e.getMessage());
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	}
    }

    public boolean isExist(String url) {
	synchronized (locker) {
	    int num = 0;
	    try {
		db = sqlHelper.getReadableDatabase();
		// Counts the rows whose url matches exactly. Any count above zero means the entry exists,
		// and a SQLException gives false.
		Cursor cursor = db.query(mTableName, CULUN, URL+"=?",new String[] { url },null, null, null);
		num = cursor.getCount();
		cursor.close();
	    } catch (SQLException e) {
		Log.i(logTag, "SQLException:" + e.getMessage());
		return false;
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	    if (num > 0) {
		return true;
	    } else {
		return false;
	    }
	}
    }

    public byte[] getData(String path) {
	synchronized (locker) {
	    byte[] data = null;
	    try {
		db = sqlHelper.getReadableDatabase();
		// Reads every row and compares urls in Java. The first equal url supplies the blob, and
		// null is returned when none matches or the table is empty.
		Cursor cursor = db.query(mTableName, CULUN, null, null, null,null, null);
		Integer cou = cursor.getCount();
		if (cou > 0) {
		    cursor.moveToFirst();
		    while (cursor.getPosition() != cursor.getCount()) {
			// 记录path
			String dbPath = cursor.getString(0);
			if (dbPath.equals(path)) {
			    data = cursor.getBlob(1);
			    break;
			}
			cursor.moveToNext();
		    }
		}
		cursor.close();
	    } catch (SQLException e) {
		Log.i(logTag, "SQLException:" + e.getMessage());
		return null;
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	    return data;
	}
    }

    /**
     * Returns true only when at least one row was deleted, so an already empty table gives false.
     */
    public boolean removeAll() {
	boolean flag = false;
	synchronized (locker) {
	    try {
		db = sqlHelper.getWritableDatabase();
		int i = db.delete(mTableName, null, null);
		if (i > 0) {
		    flag = true;
		}
	    } catch (SQLException e) {
		Log.i(logTag, "SQLException:" + e.getMessage());
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	    return flag;
	}
    }

    public boolean removeEntry(String url) {
	synchronized (locker) {
	    boolean flag = false;
	    try {
		db = sqlHelper.getWritableDatabase();
		int i = db.delete(mTableName, URL+"=?", new String[] { url });
		if (i > 0) {
		    flag = true;
		} else {
		    flag = false;
		}
	    } catch (Exception ex) {
		Log.e("error", ex.toString());
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	    return flag;
	}
    }

    /**
     * Returns the number of rows updated, which is 0 when the url is absent, or -1 if any
     * exception occurred.
     */
    public int updateEntry(String url, byte[] data) {
	synchronized (locker) {
	    int count = -1;
	    try {
		String where = URL+"=?";
		ContentValues sightSpotValues = new ContentValues();
		sightSpotValues.put(DATA, data);
		db = sqlHelper.getWritableDatabase();
		count = db.update(mTableName, sightSpotValues, where,
			new String[] { url });
	    } catch (Exception e) {
	    } finally {
		if (db != null) {
		    db.close();
		}
		locker.notifyAll();
	    }
	    return count;
	}
    }

}
