/*
 * Stores a user's asked questions in one SQLite table per instance, all inside the shared
 * zaltavan.db file. Every method takes the lock on the static locker, opens the database through
 * sqlHelper into the db field, does one query or change, and closes it in finally. Calls from all
 * instances therefore run one at a time, and no connection stays open between calls. Rows hold an
 * id, a title, content and two int flags for read and answered.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zaltavan.util.SQLiteHelper;

import java.util.ArrayList;

public class MyQuestionDb {
	private static final String logTag = "MyQuestionDb";

	public static final String DB_NAME = "zaltavan.db";// 数据库名字

	public static final String ID = "id";// 字段:id,作为查询条件

	public static final String TITLE = "title";// 字段：title

	public static final String CONTENT = "content";// 字段：content

	public static final String ISREADER = "isreaded";// 是否已读

	public static final String ISANSWER = "isanswer";// 字段：是否有答案

	/**
	 * The column order fixed here is what the cursor readers rely on: index 0 is id, through index
	 * 4 for isanswer.
	 */
	private static final String[] CULUN = { ID, TITLE, CONTENT, ISREADER,ISANSWER };

	/**
	 * Zero-length array used only as a monitor; being static, it serializes every instance, not
	 * just one table.
	 */
	private static final int[] locker = new int[0];

	private SQLiteDatabase db;

	private String tableCreate;

	public String mTableName = "";

	private SQLiteHelper sqlHelper;

	public MyQuestionDb(Context tContext, String tTableName) {
		// The table name is joined straight into the SQL text, so it must be a valid identifier.
		mTableName = tTableName;
		tableCreate = "CREATE TABLE IF NOT EXISTS " + mTableName
				+ "( id varchar primary key, title varchar, content varchar,"
				+ "isreaded integer,isanswer integer)";
		sqlHelper = new SQLiteHelper(tContext, DB_NAME, null, 1, tableCreate);
		// Running the statement now creates this instance's table at once; IF NOT EXISTS makes
		// repeats harmless.
		createTable();
	}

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

	public void insert(String id, String title, String content, int isReaded,int isAnswer) {
		synchronized (locker) {
			try {
				db = sqlHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(ID, id);
				// A null title or content is stored as an empty string.
				values.put(TITLE, (title == null ? "" : title));
				values.put(CONTENT, ((content == null ? "" : content)));
				values.put(ISREADER, isReaded);
				values.put(ISANSWER, isAnswer);
					
				// SQLiteDatabase.insert returns -1 instead of throwing on a primary-key clash, so
				// a duplicate id leaves the stored row unchanged.
				db.insert(mTableName, null, values);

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
	public boolean isExist(String id) {
		int count;
		synchronized (locker) {
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor c = db.query(mTableName, CULUN, ID + "=?", new String[] { id },
						null, null, null);

				count = c.getCount();
				c.close();
				// Any matching row counts; on SQLException the method falls through and reports
				// false.
				if (count <= 0) {
					return false;
				} else {
					return true;
				}
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());

			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}

		}
		return false;
	}

	public ArrayList<MyQuestionItem> getAllQuestions() {

		synchronized (locker) {
			ArrayList<MyQuestionItem> list=new ArrayList<MyQuestionItem>();
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor c = db.query(mTableName, CULUN, null, null, null, null,
						null);
				Integer i = c.getCount();
				if (i > 0) {
					c.moveToFirst();// 方法表示：把当前指针移动到第一条记录
					while (true) {
						// The walk ends when the position reaches the count, that is after the
						// last row. Rows come in whatever order SQLite returns, and an empty table
						// yields an empty list.
						if (c.getPosition() == c.getCount()) {
							break;
						} else if (c.getPosition() < c.getCount()) {
							MyQuestionItem item = new MyQuestionItem();
							item.id = c.getString(0);
							item.title = c.getString(1);
							item.content = c.getString(2);
							item.isReaded = c.getInt(3);
							item.isAnswer= c.getInt(4);
							list.add(item);
							c.moveToNext();
						}
					}
				}
				c.close();
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return list;
		}

	}

	public MyQuestionItem getOneQuestions(String id) {

		synchronized (locker) {
			try {
				db = sqlHelper.getReadableDatabase();
				// All rows are fetched; the match on id happens in the loop below.
				Cursor c = db.query(mTableName, CULUN, null, null, null, null,
						null);
				Integer i = c.getCount();
				MyQuestionItem item = null;
				if (i > 0) {
					c.moveToFirst();// 方法表示：把当前指针移动到第一条记录
					while (true) {
						if (c.getPosition() == c.getCount()) {
							break;
						} else if (c.getPosition() < c.getCount()) {
							// The first row whose id equals the argument is returned; no match, or
							// a null id, gives null.
							if (c.getString(0).equals(id)) {
								item = new MyQuestionItem();
								item.id = c.getString(0);
								item.title = c.getString(1);
								item.content = c.getString(2);
								item.isReaded = c.getInt(3);
								item.isAnswer= c.getInt(4);
								break;
							}
							c.moveToNext();
						}
					}
				}
				c.close();
				return item;
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
		}
		return null;

	}

	/**
	 * 得到我的问题条数的方法
	 * 
	 * @return 问题条数
	 */
	public int getCntOfQuestion() {
		synchronized (locker) {
			int cnt = 0;
			try {
				db = sqlHelper.getReadableDatabase();
				Cursor c = db.query(mTableName, CULUN, null, null, null, null,
						null);
				// The count is the number of rows the full query returns; on error it stays 0.
				cnt = c.getCount();
				c.close();
			} catch (SQLException e) {
				Log.i(logTag, "SQLException:" + e.getMessage());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}

			return cnt;
		}
	}

	public boolean removeAll() {
		boolean deleteflag = false;
		synchronized (locker) {
			try {
				db = sqlHelper.getWritableDatabase();
				int id = db.delete(mTableName, null, null);
				// True only when at least one row was deleted; an empty table or a swallowed
				// exception gives false.
				if (id > 0) {
					deleteflag = true;
				}
			} catch (SQLException e) {

			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
		}
		return deleteflag;
	}

	public boolean removeEntry(String id) {
		synchronized (locker) {
			boolean ret = false;
			try {
				db = sqlHelper.getWritableDatabase();
				// True only if a row with this id existed and was deleted.
				if (db.delete(mTableName, ID + "=?", new String[] { id }) > 0) {
					ret = true;
				} else {
					ret = false;
				}
			} catch (Exception e) {
				Log.e("error", e.toString());
			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return ret;
		}

	}

	public int updateEntry(String id, String title, String content,
			int isReader,int isAnswer) {
		synchronized (locker) {
			int ret = -1;
			try {
				String sql = ID + "=?";
				ContentValues values = new ContentValues();
				// Null strings and -1 flags mean leave that column as is. For example,
				// updateEntry("7", null, null, 1, -1) sets only isreaded to 1 on row 7.
				if (title != null) {
					values.put(TITLE, title);
				}
				if (content != null) {
					values.put(CONTENT, content);
				}
				if (isReader != -1) {
					values.put(ISREADER,isReader);
				}
				if (isAnswer != -1) {
					values.put(ISANSWER,isAnswer);
				}
				db = sqlHelper.getWritableDatabase();
				// Returns the number of rows changed, 0 when the id is absent. The value stays -1
				// if anything throws, including an update with no columns to set, which
				// SQLiteDatabase rejects.
				ret = db.update(mTableName, values, sql, new String[] { id });
			} catch (Exception e) {

			} finally {
				if (db != null) {
					db.close();
				}
				locker.notifyAll();
			}
			return ret;
		}

	}
}
