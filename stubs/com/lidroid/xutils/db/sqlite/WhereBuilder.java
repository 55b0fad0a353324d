// Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils, not served by Maven Central).
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    public static e.k.a.e.b.h_2 b(String column, String op, Object value) {
        return e.k.a.e.b.h_2.c(column, op, value);
    }
}
