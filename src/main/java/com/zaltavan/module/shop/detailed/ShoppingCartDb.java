/*
 * Stores cart rows (index, product id, name and price) in one SQLite table per instance inside
 * zaltavan.db, with the table named by the caller. The constructor builds a CREATE TABLE IF NOT
 * EXISTS statement, hands it to SQLiteHelper and runs it once more through createTable, so an
 * existing table is kept. Each other method runs one insert, query, update or delete and maps a
 * failure to a default return value.
 */
package com.zaltavan.module.shop.detailed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltavan.module.custom_center.CartItem;
import com.zaltavan.util.SQLiteHelper;

import java.util.ArrayList;

/**
 * Each instance works on one table in zaltavan.db; every method opens and closes its own connection
 * under one shared lock.
 */
public class ShoppingCartDb {
	private static final String logTag = "ShoppingCartDb";
	public static final String DB_NAME = "zaltavan.db";
	public String mTableName = "";
	public static final String INDEX = "product_index";
	public static final String PRODUCT_ID = "product_id";
	public static final String PRODUCT_NAME = "product_name";
	public static final String PRODUCT_PRICE = "product_price";
    /**
     * Query columns, in the order getAllGoods reads them by position: 0 index, 1 id, 2 name, 3
     * price.
     */
    private static final String[] CULUN = {INDEX, PRODUCT_ID,PRODUCT_NAME, PRODUCT_PRICE};
	private String tableCreate;

	/**
	 * A static zero-length array used only as a monitor, so every instance, whatever its table,
	 * synchronizes on the same lock and no two of these methods run at once.
	 */
	private static final int[] locker = new int[0];
	private SQLiteHelper sqlHelper;
	/**
	 * Reassigned by each method and closed before that method returns, so it holds no open
	 * connection between calls.
	 */
	private SQLiteDatabase db;
	
	public ShoppingCartDb(Context context, String table_name) {
	    mTableName = table_name;
		// The table name is concatenated into the SQL, so it must be a plain SQL identifier.
		this.tableCreate=  "CREATE TABLE IF NOT EXISTS " +
            mTableName+"( product_index Integer primary key, product_id varchar, product_name varchar, product_price varchar)";
		sqlHelper = new SQLiteHelper(context, DB_NAME, null, 1, tableCreate);
		createTable();
	}

	public void createTable() throws SQLException {

		synchronized (locker) {
			try {
				this.db = this.sqlHelper.getWritableDatabase();
				// IF NOT EXISTS makes this a no-op when the table already exists, for example when
				// a second instance is created for the same table.
				db.execSQL(this.tableCreate);
							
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

	public void insert(int index, String productId, String title, String price) {
		synchronized (locker) {
			try {
				db = sqlHelper.getWritableDatabase();
				ContentValues newValues = new ContentValues();
				newValues.put(INDEX, index);
				newValues.put(PRODUCT_ID, productId);
				// A null title is stored as "" and a null price as "0", while productId is stored
				// as given.
				newValues.put(PRODUCT_NAME, title == null ? "" : title);
				newValues.put(PRODUCT_PRICE, price == null ? "0" : price);
				// SQLiteDatabase.insert reports a failed row, such as a reused product_index, by
				// returning -1 instead of throwing, and that result is dropped.
				db.insert(mTableName, null, newValues);
			} catch (SQLException e) {
				// insert failures are ignored
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
		}
    }
	
	/**
	 * Returns true when at least one row has this product_index, and false when there is none or
	 * an SQL error occurs.
	 */
	public boolean isExist(String index) {
        synchronized (locker) {
            try {
                db = sqlHelper.getReadableDatabase();
                Cursor cursor =
                    db.query(mTableName, CULUN, INDEX+"=?", new String[] { index }, null, null, null);
                int num = cursor.getCount();
                cursor.close();
                if (num <= 0) {
                    return false;
                } else {
                    return true;
                }
            } catch (SQLException e) {
                Log.i(logTag, "SQLException:" + e.getMessage());
                return false;
            } finally {
                if (db != null) {
                    db.close();
                }
                locker.notifyAll();
            }
        }
	}

	public ArrayList<CartItem> getAllGoods() {
		synchronized (locker) {
			ArrayList<CartItem> buyedList = new ArrayList<CartItem>();
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor cursor = db.query(mTableName, CULUN,
						null, null, null, null, null);
				Integer num = cursor.getCount();
				if (num > 0) {
					cursor.moveToFirst();
					// Stops once moveToNext passes the last row: with 2 rows it reads positions 0
					// and 1, and then position 2 equals the count. The query has no ORDER BY, so
					// it sets no row order.
					while (cursor.getPosition() != cursor.getCount()) {
					    CartItem mygoods = new CartItem();
						// Columns are read by position as strings, so the integer index comes back
						// as text, for example "3".
						mygoods.index = cursor.getString(0);
						mygoods.productId = cursor.getString(1);						
						mygoods.title = cursor.getString(2);
						mygoods.price = cursor.getString(3);
						buyedList.add(mygoods);
						cursor.moveToNext();
					}
				}
				cursor.close();
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return buyedList;
		}
	}

	/**
	 * Counts rows by running the full-column query and reading the cursor count; returns 0 on an
	 * SQL error.
	 */
	public int getCntOfGoods() {
		synchronized (locker) {
			int num = 0;
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor cursor = db.query(mTableName, CULUN,
						null, null, null, null, null);
				num = cursor.getCount();				
				cursor.close();
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return num;
		}
	}
	
	/**
	 * Returns true only when at least one row was deleted, so an empty table gives false.
	 */
	public boolean removeAll() {
		synchronized (locker) {
		    boolean isRemove = false;
			try {
				db = sqlHelper.getWritableDatabase();
				int num = db.delete(mTableName, null, null);
				if (num > 0) {
				    isRemove = true;
				}
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return isRemove;
		}
	}
	public boolean removeEntry(String index) {
		synchronized (locker) {
		    boolean result = false;

			try {
				db = sqlHelper.getWritableDatabase();
				// Catches every Exception, not only SQL ones, and then returns false.
				if (db.delete(mTableName,INDEX+"=?", new String[]{index}) > 0)
				    result= true;
				else
				    result = false;
			} catch (Exception e) {
				Log.e("error", e.toString());
			} finally {
				if (db != null)
				    db.close();
				locker.notifyAll();
			}
			return result;
		}
	}

	/**
	 * Returns the number of rows changed: 0 when no row has this index, or -1 when an exception
	 * was caught. Unlike insert, it stores a null title or price as NULL.
	 */
	public int updateEntry(String index, String productId, String title, String price) {
		synchronized (locker) {
			int num = -1;
			try {
				String where = INDEX + "=?";
				ContentValues updateValues = new ContentValues();
				updateValues.put(PRODUCT_ID, productId);
				updateValues.put(PRODUCT_NAME, title);
				updateValues.put(PRODUCT_PRICE, price);
				
				db = sqlHelper.getWritableDatabase();
				num = db.update(mTableName, updateValues, where, new String[]{index});
			} catch (Exception e) {

			} finally {
				if (db != null)
				    db.close();
				locker.notifyAll();
			}
			return num;
		}
	}
}
