// Stand-in for xUtils 2 (not served): the name MainActivity gives DbUtils in the minified package;
// Builder is DbUtils.DaoConfig (setMode: the database version).
package e.k.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends a_2 {

    private static final Map<String, DatabaseHelper> instances = new HashMap<>();

    private DatabaseHelper(Builder builder) {
        super(builder.context, builder.dbName, builder.version);
    }

    public static synchronized DatabaseHelper create(Builder builder) {
        DatabaseHelper helper = instances.get(builder.dbName);
        if (helper == null) {
            helper = new DatabaseHelper(builder);
            instances.put(builder.dbName, helper);
        }
        return helper;
    }

    public static class Builder {
        private final Context context;
        private String dbName = "xUtils.db";
        private int version = 1;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        /** The database version. */
        public Builder setMode(int version) {
            this.version = version;
            return this;
        }
    }
}
