/*
 * Maps StatisticsRecord entities to the HOME_STATISTICS_DB table for greenDAO. The table has an
 * autoincrement "_id" key and a "JSON" text column, and the entity's name property is stored in
 * that column. createTable and dropTable manage the schema. The bindValues methods write id and
 * name to statement parameters 1 and 2, and the readEntity methods read them back at offset and
 * offset+1. updateKeyAfterInsert copies the generated row id back into the entity.
 */
package com.zaltavan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_STATISTICS_DB".
 */
public class HomeStatisticsDBDao extends AbstractDao<StatisticsRecord, Long> {

    public static final String TABLENAME = "HOME_STATISTICS_DB";

    /**
     * Properties of entity StatisticsRecord.<br/>
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key flag tie this property to the "_id" column that is read at
         * offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The entity property "name" is stored in the column named "JSON".
         */
        public final static Property Name = new Property(1, String.class, "name", false, "JSON");
    }

    public HomeStatisticsDBDao(DaoConfig config, HomeStatisticsDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this again on an existing table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_STATISTICS_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JSON\" TEXT);"); // 1: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_STATISTICS_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticsRecord entity) {
        // Clearing first matters because null fields are skipped; otherwise a value bound for a
        // previous entity would remain. An unbound id is NULL, so SQLite assigns the autoincrement
        // key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticsRecord entity) {
        // Same binding as above for greenDAO's Database statement wrapper.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read from a cursor whose entity columns start after other
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StatisticsRecord readEntity(Cursor cursor, int offset) {
        StatisticsRecord entity = new StatisticsRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StatisticsRecord entity, long rowId) {
        // Stores the generated row id, so later updates and deletes of this entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StatisticsRecord entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(StatisticsRecord entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public void readEntity(Cursor cursor, StatisticsRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run updates on existing rows of this table.
        return true;
    }
    
}
