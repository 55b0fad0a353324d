/*
 * Keeps cart rows in a SQLite table inside zaltavan.db, and each instance gets its own table name.
 * The constructor builds a CREATE TABLE IF NOT EXISTS statement, passes it to SQLiteHelper and
 * runs it once. Each database method except getCountOfGoods holds the static locker, opens the
 * database, does one operation and closes it in finally, so the shared db field is only used under
 * the lock. Rows are keyed by date: insert skips a date already present, remove and update select
 * by date, and getCountOfGoods adds up the count column.
 */
package com.zaltavan.module.wenyao.druginformation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltavan.util.SQLiteHelper;

import java.util.ArrayList;

/**
 * Cart rows stored in a table of zaltavan.db whose name is given per instance; every column is text
 * except date, the integer primary key used as the row identifier.
 */
public class YaodianCartDb {
	private final static String logTag = "yaodianCartDb";
	public static final String DB_NAME = "zaltavan.db";

	private final static String DATE = "date";
	private final static String ID = "ProductId";
	private final static String NAME = "name";
	private final static String ICONURI = "iconuri";
	private final static String PRICE = "price";
	private final static String PROVINCEID = "provinceId";
	private final static String COUNT = "count";
	private final static String MERCHANTID = "merchantId";

	/**
	 * The cursor reads in getAllItems and getOneItem use these positions, 0 for date through 7 for
	 * merchantId, so reordering this array changes what they read.
	 */
	private final static String[] CULUN = { DATE, ID, NAME, ICONURI, PRICE,
			PROVINCEID, COUNT, MERCHANTID };
	/**
	 * Static, so every instance locks on the same monitor whatever its table, and calls are
	 * serialized across tables.
	 */
	private static final int[] locker = new int[0];
	/**
	 * Reassigned by each call and closed in its finally block.
	 */
	private SQLiteDatabase db;
	private SQLiteHelper sqlHelper;
	/**
	 * Concatenated unquoted into SQL, so it must be a valid table identifier.
	 */
	public String mTableName = "";
	private String tableCreate = "";

	public YaodianCartDb(final Context argContext, final String tableName) {
		mTableName = tableName;
		// date is an INTEGER PRIMARY KEY, so SQLite requires it to hold an integer, while every
		// other column is text.
		tableCreate = "CREATE TABLE IF NOT EXISTS "
				+ mTableName
				+ "( date Integer primary key, ProductId varchar, name varchar, iconuri varchar,price varchar,provinceId varchar,count varchar,merchantId varchar)";
		sqlHelper = new SQLiteHelper(argContext, DB_NAME, null, 1, tableCreate);
		// IF NOT EXISTS makes running this again harmless, so each instance can make sure its
		// table exists in the shared file.
		createTable();
	}

	/**
	 * The declared SQLException is caught and logged here, so callers only see the log.
	 */
	public void createTable() throws SQLException {
		synchronized (locker) {
			try {
				db = sqlHelper.getWritableDatabase();
				db.execSQL(tableCreate);
			} catch (SQLException ex) {
				Log.i(logTag, "DBAdapter createTable:" + ex.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
		}
	}

	public void insert(String date, String id, String name, String iconuri,
			String price, String provinceId, String count, String merchantId) {
		synchronized (locker) {
			try {

				// Java locks are reentrant, so isExist can take locker again. It closes db in its
				// own finally, which is why the database is reopened after this check.
				if (isExist(date)) {
					return;
				}
				db = sqlHelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(DATE, date);
				// Unlike the other fields, a null id is not replaced with "".
				cv.put(ID, id);
				cv.put(NAME, name == null ? "" : name);
				cv.put(ICONURI, iconuri == null ? "" : iconuri);
				cv.put(PRICE, price == null ? "" : price);
				cv.put(PROVINCEID, provinceId == null ? "" : provinceId);
				cv.put(COUNT, count == null ? "" : count);
				cv.put(MERCHANTID, merchantId == null ? "" : merchantId);
				// The returned row id is not used.
				db.insert(mTableName, null, cv);
			} catch (SQLException ex) {
				Log.i(logTag, "DBAdapter createTable:" + ex.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}

		}
	}

	/**
	 * Returns true when at least one row has this date and false on no match or a SQLException; a
	 * null date becomes the string "null".
	 */
	public boolean isExist(String date) {
		synchronized (locker) {
			boolean tempReturn = false;
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor cursor = db.query(mTableName, CULUN, CULUN[0] + "=?",
						new String[] { String.valueOf(date) }, null, null, null);
				int cnt = cursor.getCount();

				cursor.close();
				if (cnt <= 0) {
					tempReturn = false;
				} else {
					tempReturn = true;
				}

			} catch (SQLException ex) {
				Log.i(logTag, "SQLException:" + ex.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return tempReturn;
		}
	}

	/**
	 * Returns every row in query order, with each column read as a string; an empty table gives an
	 * empty list. After a SQLException, the rows read so far are returned.
	 */
	public ArrayList<YaodianCartDbItem> getAllItems() {
		synchronized (locker) {
			ArrayList<YaodianCartDbItem> tempArrayList = new ArrayList<YaodianCartDbItem>();
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor cursor = db.query(mTableName, CULUN, null, null, null, null, null);
				Integer cnt = cursor.getCount();
				if (cnt > 0) {
					cursor.moveToFirst();
					// moveToNext past the last row puts the position at getCount, which ends the
					// loop.
					while (cursor.getPosition() != cursor.getCount()) {
						// This local db shadows the field only inside the loop, so finally still
						// closes the database field.
						YaodianCartDbItem db = new YaodianCartDbItem();
						db.date = cursor.getString(0);
						db.ProductId = cursor.getString(1);
						db.name = cursor.getString(2);
						db.iconuri = cursor.getString(3);
						db.price = cursor.getString(4);
						db.provinceId = cursor.getString(5);
						db.count = cursor.getString(6);
						db.merchantId = cursor.getString(7);
						tempArrayList.add(db);
						cursor.moveToNext();
					}
				}
				cursor.close();

			} catch (SQLException ex) {
				Log.i(logTag, "SQLException:" + ex.getMessage());

			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return tempArrayList;
		}
	}

	/**
	 * Scans every row and compares the date column, read as text, with id. The loop breaks with
	 * the cursor still on the match so its columns can be copied below; returns null when nothing
	 * matches or on a SQLException.
	 */
	public YaodianCartDbItem getOneItem(String id) {
		synchronized (locker) {
			YaodianCartDbItem YaodianCartDb = null;
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor cursor = db.query(mTableName, CULUN, null, null, null, null, null);

				Integer cnt = cursor.getCount();

				if (cnt > 0) {
					cursor.moveToFirst();
					while (cursor.getPosition() != cursor.getCount()) {
						String temp = cursor.getString(0);
						if (temp.equals(id)) {
							YaodianCartDb = new YaodianCartDbItem();
							break;
						}
						cursor.moveToNext();
					}
				}

				// only filled in when a matching row was found
				if (YaodianCartDb != null) {
					YaodianCartDb.date = cursor.getString(0);
					YaodianCartDb.ProductId = cursor.getString(1);
					YaodianCartDb.name = cursor.getString(2);
					YaodianCartDb.iconuri = cursor.getString(3);
					YaodianCartDb.price = cursor.getString(4);
					YaodianCartDb.provinceId = cursor.getString(5);
					YaodianCartDb.count = cursor.getString(6);
					YaodianCartDb.merchantId = cursor.getString(7);
				}

				cursor.close();
			} catch (SQLException ex) {
				Log.i(logTag, "SQLException:" + ex.getMessage());
				YaodianCartDb = null;

			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return YaodianCartDb;
		}
	}

	public int getCntOfItems() {
		synchronized (locker) {
			int result = 0;
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor cursor = db.query(mTableName, CULUN, null, null, null, null, null);
				// Counts rows by fetching all of them.
				result = cursor.getCount();
				cursor.close();
			} catch (SQLException ex) {
				Log.i(logTag, "SQLException:" + ex.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return result;
		}
	}
	
	/**
	 * Not synchronized itself, but getAllItems takes the lock. For counts "2" and "3" the result
	 * is 5, and a count that Integer.parseInt can't read throws NumberFormatException from here.
	 */
	public int getCountOfGoods(){
		ArrayList<YaodianCartDbItem> datas = getAllItems();
		int count= 0;
		for (int i = 0; i < datas.size(); i++) {
			count+=Integer.parseInt(datas.get(i).count);
		}
		return count;
	}

	/**
	 * Returns true only when at least one row was deleted, so an empty table gives false.
	 */
	public boolean removeAll() {
		synchronized (locker) {
			boolean flag = false;
			try {
				db = sqlHelper.getWritableDatabase();
				int rev = db.delete(mTableName, null, null);
				if (rev > 0)
					flag = true;
			} catch (SQLException ex) {
				Log.e("yaodian cart db removeAll", ex.toString());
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
	 * id is matched against the date column, and any exception gives false.
	 */
	public boolean removeEntry(String id) {
		synchronized (locker) {
			boolean flag = false;
			try {
				db = sqlHelper.getWritableDatabase();
				int rev = db.delete(mTableName, "date=?", new String[] { id });
				if (rev > 0)
					flag = true;
				else
					flag = false;
			} catch (Exception ex) {
				Log.e("error", ex.toString());
				flag = false;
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
	 * Sets count on the row whose date equals id and returns the number of updated rows, or -1
	 * after any exception. With a null count the ContentValues stays empty, update throws, and the
	 * result is -1.
	 */
	public int updateEntry(String id, String count) {
		synchronized (locker) {
			int result = -1;
			try {
				String where = DATE + "=?";
				ContentValues cv = new ContentValues();
				if (count != null)
					cv.put(COUNT, count);
				db = sqlHelper.getWritableDatabase();
				result = db.update(mTableName, cv, where, new String[] { id });

			} catch (Exception e) {
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return result;
		}
	}
}
