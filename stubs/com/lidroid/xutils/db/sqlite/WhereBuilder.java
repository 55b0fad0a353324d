// Stand-in for xUtils 2's WhereBuilder (com.lidroid.xutils, not served by Maven Central): the where
// clause of a DbUtils query.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    /** A new clause. */
    public static WhereBuilder b(String column, String op, Object value) {
        WhereBuilder where = new WhereBuilder();
        where.append(null, column, op, value);
        return where;
    }

    public WhereBuilder and(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private WhereBuilder append(String conjunction, String column, String op, Object value) {
        if (clause.length() > 0 && conjunction != null) {
            clause.append(' ').append(conjunction).append(' ');
        }
        clause.append('"').append(column).append("\" ").append(op);
        if (value == null) {
            clause.append(" NULL");
        } else {
            clause.append(" ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public int getWhereItemSize() {
        return clause.length() == 0 ? 0 : 1;
    }

    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
