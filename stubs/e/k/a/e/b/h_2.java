// Stand-in for xUtils 2 (not served): the where clause of a DbUtils query (db.sqlite.WhereBuilder
// under its minified name; c: b, a: and).
package e.k.a.e.b;

import java.util.ArrayList;
import java.util.List;

public class h_2 {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    /** WhereBuilder.b(column, op, value): a new clause. */
    public static h_2 c(String column, String op, Object value) {
        h_2 where = new h_2();
        where.append(null, column, op, value);
        return where;
    }

    public h_2 a(String column, String op, Object value) {
        return append("AND", column, op, value);
    }

    public h_2 or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private h_2 append(String conjunction, String column, String op, Object value) {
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
