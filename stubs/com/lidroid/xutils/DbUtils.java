// Stand-in for xUtils 2's DbUtils (com.lidroid.xutils, not served by Maven Central): stores plain
// objects in SQLite, one table per class (see e.k.a.a_2, which holds the work).
package com.lidroid.xutils;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils extends e.k.a.a_2 {

    private static final Map<String, DbUtils> instances = new HashMap<>();

    private DbUtils(Context context, String dbName) {
        super(context, dbName);
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        DbUtils db = instances.get(dbName);
        if (db == null) {
            db = new DbUtils(context, dbName);
            instances.put(dbName, db);
        }
        return db;
    }

    /** saveOrUpdateAll(list), as CheckNotifyService names it */
    public void a(List<?> entities) throws DbException {
        z(entities);
    }

    /** saveOrUpdate(entity), as NotifyActivity names it */
    public void a(Object entity) throws DbException {
        saveOrUpdate(entity);
    }

    /** deleteAll(type), as NotifyActivity names it */
    public void a(Class<?> type) throws DbException {
        g(type);
    }

    /** saveAll(list), as NotifyActivity names it */
    public void b(List<?> entities) throws DbException {
        v(entities);
    }

    /** findAll(type), as NotifyActivity names it */
    public <T> List<T> b(Class<T> type) throws DbException {
        return o(type);
    }

    /** delete(entity), as NotifyActivity names it */
    public void c(Object entity) throws DbException {
        delete(entity);
    }

    public void saveAll(List<?> entities) throws DbException {
        v(entities);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        z(entities);
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return o(type);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return n(selector);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        return p(selector);
    }

    public void deleteAll(Class<?> type) throws DbException {
        g(type);
    }

    public void deleteById(Class<?> type, Object id) throws DbException {
        h(type, id);
    }

    public void delete(Class<?> type, e.k.a.e.b.h_2 where) throws DbException {
        f(type, where);
    }
}
