// Stand-in for xUtils 2 (not served): a DbUtils query (db.sqlite.Selector under its minified name;
// b: from, f: where, a: and, e: orderBy).
package e.k.a.e.b;

public class e_2 {

    private final Class<?> entityType;
    private h_2 where;
    private String orderBy;
    private int limit;

    protected e_2(Class<?> entityType) {
        this.entityType = entityType;
    }

    /** from(entityType) */
    public static e_2 b(Class<?> entityType) {
        return new e_2(entityType);
    }

    /** where(column, op, value) */
    public e_2 f(String column, String op, Object value) {
        where = h_2.c(column, op, value);
        return this;
    }

    /** and(column, op, value) */
    public e_2 a(String column, String op, Object value) {
        if (where == null) {
            return f(column, op, value);
        }
        where.a(column, op, value);
        return this;
    }

    /** orderBy(column, desc) */
    public e_2 e(String column, boolean desc) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + "\"" + column + "\"" + (desc ? " DESC" : "");
        return this;
    }

    public e_2 limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public h_2 getWhere() {
        return where;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public int getLimit() {
        return limit;
    }
}
