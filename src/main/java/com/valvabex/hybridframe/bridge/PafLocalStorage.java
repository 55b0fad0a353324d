/*
 * Persistent key/value storage for one app, kept in a SQLite table of text keys and values inside
 * a database file named by the app id plus paf_local_storage.db. getInstance caches one helper per
 * app id in a static map and builds it on the application context. Each operation opens the
 * database, runs one statement and closes it again, so no connection stays open between calls.
 */
package com.valvabex.hybridframe.bridge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import com.valvabex.hybridframe.base.LOG;

public class PafLocalStorage extends SQLiteOpenHelper{
	private static final String TAG = PafLocalStorage.class.getName();
	//数据库名
	private static final String DATABASE_NAME = "paf_local_storage.db";
	//数据库常量
	private static final int DATABASE_VERSION = 1;
	//列名
	public static final String LOCALSTORAGE_TABLE_NAME = "local_storage_table";
	public static final String LOCALSTORAGE_ID = "_id";
	public static final String LOCALSTORAGE_VALUE = "value";
	private static final String DICTIONARY_TABLE_CREATE =
	        "CREATE TABLE " + LOCALSTORAGE_TABLE_NAME + " (" +
	        		LOCALSTORAGE_ID + " TEXT PRIMARY KEY, " +
	        		LOCALSTORAGE_VALUE + " TEXT NOT NULL);";
	
	private SQLiteDatabase database;
	
	private static PafLocalStorage mInstance;
	private static final Map<String, PafLocalStorage> sInstances = new HashMap<String, PafLocalStorage>();
	/**
	 * Repeated calls with the same app id return the same helper; distinct ids get separate
	 * database files.
	 */
	public static PafLocalStorage getInstance(String appid, Context context){
		mInstance = sInstances.get(appid);
		if(mInstance == null){
			mInstance = new PafLocalStorage(appid, context.getApplicationContext());
			sInstances.put(appid, mInstance);
		}
		return mInstance;
	}
	
	private PafLocalStorage(String appid, Context context) {
		super(context, appid+DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 db.execSQL(DICTIONARY_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty.
		LOG.w(PafLocalStorage.class.getName(), "Upgrading database from version "
		+ oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS " + LOCALSTORAGE_TABLE_NAME);
		onCreate(db);
	}
	
	public String getItem(String key){
	    LOG.d(TAG, "js getItem called");
	    String value = null;
	    if(key != null){
		    database=this.getReadableDatabase();
		    // All columns are queried, so cursor index 1 is the value column after _id; a null key
		    // returns null without opening the database.
		    Cursor cursor = database.query(LOCALSTORAGE_TABLE_NAME, null, LOCALSTORAGE_ID+" = ?", new String[] {key}, null, null, null);
		    if (cursor.moveToFirst()){
		    	value = cursor.getString(1);
		    }
		    cursor.close();
		    database.close();
	    }
	    return value;
	}
	@JavascriptInterface
	public void setItem(String key, String value){
	    if(key != null && value != null){
		    // Looks for an existing row first: present keys are updated, new ones inserted; null
		    // keys or values are ignored.
		    String oldValue = getItem(key);
		    database=this.getWritableDatabase();
		    ContentValues values = new ContentValues();
		    values.put(LOCALSTORAGE_ID, key);
		    values.put(LOCALSTORAGE_VALUE, value);
		    if(oldValue != null){
		    	database.update(LOCALSTORAGE_TABLE_NAME, values, LOCALSTORAGE_ID+" = ?", new String[] {key});
		    }else{
		    	 database.insert(LOCALSTORAGE_TABLE_NAME, null, values);
		    }
		    database.close();
	    }
	}
	public void removeItem(String key){
		LOG.d(TAG, "js removeItem called");
		if(key != null){
			database=this.getWritableDatabase();
		    database.delete(LOCALSTORAGE_TABLE_NAME, LOCALSTORAGE_ID+" = ?", new String[] {key});
		    database.close();
		}
	}
	public void clear(){
		LOG.d(TAG, "js removeItem called");
		database=this.getWritableDatabase();
	    database.delete(LOCALSTORAGE_TABLE_NAME, null, null);
	    database.close();
	}
	/**
	 * Returns the key at a zero-based row position through LIMIT index,1; a non-numeric index
	 * counts as 0 and an out-of-range one yields an empty string. The order is SQLite's row order,
	 * as no ORDER BY is given.
	 */
	public String key(String indexStr) {
		LOG.d(TAG, "js key called");
		String key = "", sql = "";
		database = this.getWritableDatabase();
		int index = 0;
		try{
			index = Integer.parseInt(indexStr);
		}catch(Exception e){
		}
        sql = "select " + LOCALSTORAGE_ID + " from " + LOCALSTORAGE_TABLE_NAME + "  limit " + index + ",1";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
            	key = cursor.getString(0);
            }
            cursor.close();
        }
        database.close();
        key = (key == null) ? "" : key;
        LOG.d(TAG, "js key " + index + " is result");
        return key;
	}
}
