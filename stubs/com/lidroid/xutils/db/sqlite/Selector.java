// Stand-in for xUtils 2's Selector (com.lidroid.xutils, not served by Maven Central): a DbUtils query.
package com.lidroid.xutils.db.sqlite;

public class Selector extends e.k.a.e.b.e_2 {

    private Selector(Class<?> entityType) {
        super(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        f(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        a(column, op, value);
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        e(column, desc);
        return this;
    }
}
