// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served by Maven Central): stores plain
// objects in SQLite. Each entity class is a table named after the class (dots as underscores), its
// fields of plain types are the columns, and a field named id or _id is the key (filled in on
// insert when it is an int or long).
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<>();

    private static final Map<String, DbUtils> instances = new HashMap<>();

    /**
     * Opens the database, or shares the one already open under that name (as xUtils keeps one per
     * name). A database of another version loses its tables, as xUtils does without an upgrade
     * listener.
     */
    private DbUtils(Context context, String dbName, int version) {
        database = open(context, dbName, version);
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static DbUtils create(Context context, String dbName) {
        DaoConfig config = new DaoConfig(context);
        config.setDbName(dbName);
        return create(config);
    }

    public static synchronized DbUtils create(DaoConfig config) {
        DbUtils db = instances.get(config.dbName);
        if (db == null) {
            db = new DbUtils(config.context, config.dbName, config.dbVersion);
            instances.put(config.dbName, db);
        }
        return db;
    }

    /** The database's name and version (setDbVersion). */
    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    private static final Map<String, SQLiteDatabase> OPEN = new HashMap<>();

    private static synchronized SQLiteDatabase open(Context context, String dbName, int version) {
        SQLiteDatabase database = OPEN.get(dbName);
        if (database != null && database.isOpen()) {
            return database;
        }
        database = context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != version) {
            if (oldVersion != 0) {
                try (Cursor cursor = database.rawQuery(
                        "SELECT name FROM sqlite_master WHERE type='table' AND name<>'sqlite_sequence' AND name NOT LIKE 'android_%'", null)) {
                    List<String> tables = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        tables.add(cursor.getString(0));
                    }
                    for (String table : tables) {
                        database.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
                    }
                }
            }
            database.setVersion(version);
        }
        OPEN.put(dbName, database);
        return database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    // ---- mapping

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static boolean isColumnType(Class<?> t) {
        return t == String.class || t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == double.class || t == Double.class
                || t == float.class || t == Float.class || t == short.class || t == Short.class
                || t == java.util.Date.class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && isColumnType(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return field;
            }
        }
        return null;
    }

    private static boolean isAutoIncrement(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private synchronized void createTableIfNotExist(Class<?> type) {
        if (createdTables.contains(type)) {
            return;
        }
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type)).append("\" (");
        boolean first = true;
        for (Field field : columns(type)) {
            sql.append(first ? "" : ", ").append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field.equals(id)) {
                sql.append(isAutoIncrement(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            first = false;
        }
        database.execSQL(sql.append(')').toString());
        createdTables.add(type);
    }

    private static ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            if (field.equals(id) && (!withId || isAutoIncrement(id) && ((Number) value).longValue() == 0)) {
                continue;
            }
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof java.util.Date) {
                values.put(name, ((java.util.Date) value).getTime());
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (cursor.isNull(index)) {
            return t.isPrimitive() ? (t == boolean.class ? Boolean.FALSE : t == double.class || t == float.class ? 0.0 : 0) : null;
        }
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return new java.util.Date(cursor.getLong(index));
    }

    private static Object convert(Object value, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return (int) (long) (Long) value;
        }
        if (t == short.class || t == Short.class) {
            return (short) (long) (Long) value;
        }
        return value;
    }

    private <T> List<T> query(Class<T> type, String where, String[] args, String orderBy, int limit) throws DbException {
        createTableIfNotExist(type);
        List<Field> fields = columns(type);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = database.query("\"" + table(type) + "\"", null, where, args, null, null, orderBy,
                limit > 0 ? String.valueOf(limit) : null)) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    // ---- operations

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            long rowId = database.insertOrThrow("\"" + table(entity.getClass()) + "\"", null, values(entity, true));
            Field id = idField(entity.getClass());
            if (id != null && isAutoIncrement(id) && ((Number) id.get(entity)).longValue() == 0) {
                id.set(entity, convert(rowId, id.getType()));
            }
        } catch (IllegalAccessException | android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    /** Replaces the row with the same id, or adds one. */
    public void saveOrUpdate(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            if (id == null || isAutoIncrement(id) && ((Number) id.get(entity)).longValue() == 0) {
                save(entity);
                return;
            }
            createTableIfNotExist(entity.getClass());
            database.replaceOrThrow("\"" + table(entity.getClass()) + "\"", null, values(entity, true));
        } catch (IllegalAccessException | android.database.SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes the row with the entity's id. */
    public void update(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        if (id == null) {
            throw new DbException("no id column in " + entity.getClass().getName());
        }
        createTableIfNotExist(entity.getClass());
        try {
            database.update("\"" + table(entity.getClass()) + "\"", values(entity, false),
                    "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return query(type, null, null, null, 0);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhere();
        return (List<T>) query(selector.getEntityType(), where == null ? null : where.getClause(),
                where == null ? null : where.getArgs(), selector.getOrderBy(), selector.getLimit());
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findById(Class<T> type, Object idValue) throws DbException {
        Field id = idField(type);
        if (id == null) {
            return null;
        }
        List<T> list = query(type, "\"" + id.getName() + "\" = ?", new String[]{String.valueOf(idValue)}, null, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        createTableIfNotExist(type);
        database.delete("\"" + table(type) + "\"", where == null ? null : where.getClause(),
                where == null ? null : where.getArgs());
    }

    public void deleteAll(Class<?> type) throws DbException {
        delete(type, null);
    }

    public void deleteById(Class<?> type, Object idValue) throws DbException {
        Field id = idField(type);
        if (id == null) {
            throw new DbException("no id column in " + type.getName());
        }
        delete(type, WhereBuilder.b(id.getName(), "=", idValue));
    }

    public void delete(Object entity) throws DbException {
        Field id = idField(entity.getClass());
        try {
            deleteById(entity.getClass(), id == null ? null : id.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void close() {
        database.close();
    }
}
