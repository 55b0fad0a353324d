package com.zaltavan.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a local database and creates the caller's table (tableCreate, a CREATE TABLE IF NOT
 * EXISTS statement) when the database is first made.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	private final String tableCreate;

	public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, String tableCreate) {
		super(context, name, factory, version);
		this.tableCreate = tableCreate;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tableCreate);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(tableCreate);
	}
}
