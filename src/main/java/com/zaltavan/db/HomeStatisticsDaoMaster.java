package com.zaltavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Schema entry point for the statistics database; registers the one DAO, HomeStatisticsDBDao.
 */
public class HomeStatisticsDaoMaster extends j.b.a.b_2 {

    public static void createAllTables(j.b.a.g.a_2 db, boolean ifNotExists) {
        HomeStatisticsDBDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(j.b.a.g.a_2 db, boolean ifExists) {
        HomeStatisticsDBDao.dropTable(db, ifExists);
    }

    /**
     * Creates all tables on first open, without "if not exists".
     */
    public static abstract class DaoMasterOpenHelper extends j.b.a.g.b_2 {
        public DaoMasterOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void d(j.b.a.g.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Any schema upgrade drops every table and recreates it, so all stored statistics are lost.
     */
    public static class DevOpenHelper extends DaoMasterOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void j(j.b.a.g.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            d(db);
        }
    }

    public HomeStatisticsDaoMaster(j.b.a.g.a_2 db) {
        super(db, SCHEMA_VERSION);
        a(HomeStatisticsDBDao.class);
    }

    /**
     * Each session gets its own copy of the DAO configs.
     */
    public HomeStatisticsDaoSession newSession() {
        return new HomeStatisticsDaoSession(a, j.b.a.h.d_2.Session, b);
    }

    /**
     * Raising this triggers DevOpenHelper's drop-and-recreate.
     */
    private static final int SCHEMA_VERSION = 2;
}
