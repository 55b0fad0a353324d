/*
 * Ties greenDAO schema version 2 to a single table, handled by HomeStatisticsDBDao. The
 * constructor registers that DAO's config, and each newSession call passes the shared config map
 * to a new HomeStatisticsDaoSession. The open helpers run createAllTables when the database file
 * is new. DevOpenHelper answers any version change by dropping every table and recreating it, so
 * stored rows are lost on upgrade.
 */
package com.zaltavan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class HomeStatisticsDaoMaster extends AbstractDaoMaster {

    public static void createAllTables(Database db, boolean ifNotExists) {
        HomeStatisticsDBDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        HomeStatisticsDBDao.dropTable(db, ifExists);
    }

    public static abstract class DaoMasterOpenHelper extends DatabaseOpenHelper {
        public DaoMasterOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false emits CREATE TABLE without IF NOT EXISTS; onCreate is only invoked for
            // a database that has no schema yet.
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends DaoMasterOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public HomeStatisticsDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HomeStatisticsDBDao.class);
    }

    public HomeStatisticsDaoSession newSession() {
        return new HomeStatisticsDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public HomeStatisticsDaoSession newSession(IdentityScopeType type) {
        return new HomeStatisticsDaoSession(db, type, daoConfigMap);
    }

    /**
     * Raising this value makes DevOpenHelper wipe and rebuild the tables the next time the file is
     * opened.
     */
    private static final int SCHEMA_VERSION = 2;
}
