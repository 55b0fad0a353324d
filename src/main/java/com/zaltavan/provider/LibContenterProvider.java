/*
 * Exposes a local SQLite store of seven tables through a ContentProvider that callers address with
 * content URIs under one authority: shopping cart, search keywords, recent notifications, shake
 * products, local orders, browse history and interface call statistics. A static UriMatcher turns
 * each URI into a code. A 1xx code addresses a whole table, and the matching 2xx code addresses a
 * single row whose number is the second path segment. Each of insert, query, update and delete
 * switches on that code to pick the table, adds defaults, timestamps or a row filter, and then
 * passes the call to a database that the nested helper opens on first use. The helper creates the
 * schema, re-creates missing tables on every open and drops everything when the version changes.
 * Writes notify the content resolver so that observers of the URI learn about changes.
 */
package com.zaltavan.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Routes every call through uriMatcher to one of seven tables. Beyond dbHelper the provider keeps
 * no state between calls, so all callers share one helper and the database connection it hands
 * out.
 */
public class LibContenterProvider extends ContentProvider {

    /**
     * Assigned in onCreate(), which the framework runs before any other callback. Every CRUD
     * method asks it for a database, so they all depend on that call having happened first.
     */
    private StoreDatabaseHelper dbHelper;

    /**
     * Built once in the static block. match() returns one of the table codes the switch statements
     * rely on, or -1 for an unregistered URI, which lands in their default branches and throws
     * IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher;

    /**
     * Default projection for keyword_history when the caller passes null or an empty array. The
     * cursor returns its columns in this array's order.
     */
    private static final String[] keywordHistoryColumns = new String[] {
            "_id", "keywordname", "created_date", "modified_date"
    };

    /**
     * Default projection for recently_notification. It has no created_date or modified_date, which
     * matches the table: that table is created without timestamp columns.
     */
    private static final String[] recentlyNotificationColumns = new String[] {
            "_id", "notificationid", "title", "username", "areaid", "priority",
            "triggertype", "triggercontent", "sendtime", "starttime", "endtime", "status"
    };

    // 本地购物车表的列
    private static final String[] localCartColumns = new String[] {
            "_id", "productid", "merchantid", "cnname", "minidefaultproducturl",
            "buyquantity", "price", "shoppingcount", "promotionid", "promotionprice",
            "hasgift", "hascashpromotion", "hasredemption", "created_date", "modified_date"
    };

    /**
     * Default projection for shake_product queries, covering every column the table defines.
     */
    private static final String[] shakeProductColumns = new String[] {
            "_id", "productid", "promotionid", "created_date", "modified_date"
    };

    /**
     * Default projection for local_order queries. notiftimes is stored as TEXT, so callers read it
     * back as a string.
     */
    private static final String[] localOrderColumns = new String[] {
            "_id", "orderid", "ordercreatetime", "ordertype", "notiftimes", "created_date",
            "modified_date"
    };

    /**
     * Default projection for recently_browse2. It lists groupon_categoryid before groupon_areaid,
     * the reverse of the CREATE statement, and the cursor follows this array, so callers that read
     * by column index see this order.
     */
    private static final String[] recentlyBrowseColumns = new String[] {
            "_id", "productid",
            "merchantid", "cnname", "minidefaultproducturl",
            "marketprice", "price", "canbuy", "score", "experiencecount", "shoppingcount",
            "promotionid", "promotionprice", "provinceid", "isgroupon", "ismall",
            "isphoneexclusive", "peoplenumber", "grouponid", "groupon_categoryid",
            "groupon_areaid", "created_date", "modified_date"
    };

    /**
     * Default projection for interface_log. The counters and lag values are all TEXT columns, so
     * they come back as strings.
     */
    private static final String[] interfaceLogColumns = new String[] {
            "_id", "provinceid", "methodname", "count", "avglag", "minlag", "maxlag",
            "timeoutcount", "nettype", "created_date", "modified_date"
    };

    /**
     * Owns the database file and its schema. SQLiteOpenHelper calls onCreate for a new file,
     * onUpgrade when the stored version is lower than the one passed to super, and onOpen after
     * either of those and on every later open.
     */
    private static class StoreDatabaseHelper extends SQLiteOpenHelper {
        StoreDatabaseHelper(Context context) {
            // Version 2: a file stored at version 1 goes through onUpgrade, which drops all data.
            // The null argument selects the default cursor factory.
            super(context, "thestoredb.db", null, 2);
        }

        /**
         * Runs only when the database file is new, or when onUpgrade calls it after its drops.
         * Every statement uses IF NOT EXISTS, so repeating it against existing tables does not
         * fail.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // All product fields, prices and quantities included, are TEXT. Values are stored as
            // strings, and ORDER BY on them compares text, so 10 sorts before 9.
            db.execSQL("CREATE TABLE IF NOT EXISTS local_cart("
                    + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, " // 产品编号
                    + "merchantid TEXT, " // 商铺id
                    + "cnname TEXT, " // 中文名称
                    + "minidefaultproducturl TEXT, " // 产品图片路径
                    + "buyquantity TEXT, " // 购买数量
                    + "price TEXT, " // 单价
                    + "shoppingcount TEXT, " // 库存
                    + "promotionid TEXT, " // 促销编号
                    + "promotionprice TEXT, " // 促销价格
                    + "hasgift TEXT, " // 是否有赠品
                    + "hascashpromotion TEXT, " // 是否有促销
                    + "hasredemption TEXT, " // 是否有加价购
                    + "created_date INTEGER, " // 创建时间（添加时间）
                    + "modified_date INTEGER" // 更新时间
                    + " );");
            // Holds one row per stored search keyword. The provider's default newest-first order
            // reads it through modified_date.
            db.execSQL("CREATE TABLE IF NOT EXISTS keyword_history(" + "_id INTEGER PRIMARY KEY, "
                    + "keywordname TEXT, " + "created_date INTEGER, " + "modified_date INTEGER"
                    + " );");
            // This table alone has no created_date or modified_date. That is why insert and update
            // stamp no times for it and query orders it by priority.
            db.execSQL("CREATE TABLE IF NOT EXISTS recently_notification(" + "_id INTEGER PRIMARY KEY, "
                    + "notificationid INTEGER, " + // 消息Id
                    "title TEXT, " + // 显示标题
                    "username TEXT, " + // 登陆名
                    "areaid INTEGER, " + // 所属省份id
                    "priority INTEGER, " + // 优先级
                    "triggertype INTEGER, " + // 触发条件
                    "triggercontent TEXT, " + // 触发条件的值
                    "sendtime TEXT, " + // 发送时间
                    "starttime TEXT, " + // 有效起始时间
                    "endtime TEXT, " + // 有效结束时间
                    "status INTEGER" // 状态
                    + " );");
            db.execSQL("CREATE TABLE IF NOT EXISTS shake_product(" + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, " // 产品ID
                    + "promotionid TEXT, " // 促销ID
                    + "created_date INTEGER, " + "modified_date INTEGER" + " );");
            db.execSQL("CREATE TABLE IF NOT EXISTS local_order(" + "_id INTEGER PRIMARY KEY, "
                    + "orderid TEXT, " // 订单号
                    + "ordercreatetime TEXT, " // 下单时间
                    + "ordertype TEXT, " // 订单类型
                    + "notiftimes TEXT, " // 已通知次数
                    + "created_date INTEGER, " + "modified_date INTEGER" + " );");

            // The provider reads and writes only recently_browse2. recently_browse is dropped at
            // the end of this method.
            db.execSQL("CREATE TABLE IF NOT EXISTS recently_browse2("
                    + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, " // 产品编号
                    + "merchantid TEXT, " // 商铺id
                    + "cnname TEXT, " // 中文名称
                    + "minidefaultproducturl TEXT, " // 产品图片路径
                    + "marketprice TEXT, " // 市场价
                    + "price TEXT, " // 单价
                    + "canbuy TEXT, " // 是否可以购买
                    + "score TEXT, " // 平均积分
                    + "experiencecount TEXT, " // 点评数量
                    + "shoppingcount TEXT, " // 库存
                    + "promotionid TEXT, " // 促销编号
                    + "promotionprice TEXT, " // 促销价格
                    + "provinceid TEXT, " // 省份ID
                    + "isgroupon TEXT, " // 是否是团购
                    + "ismall TEXT, " // 是否是小商品
                    + "isphoneexclusive TEXT, " // 是否是手机专享
                    + "peoplenumber TEXT, " // 参加团购的人数
                    + "grouponid TEXT, " // 团购编号
                    + "groupon_areaid TEXT, " // 团购地区编号
                    + "groupon_categoryid TEXT, " // 团购分类编号
                    + "created_date INTEGER, " // 创建时间（添加时间）
                    + "modified_date INTEGER" // 更新时间
                    + " );");
            // One row per region, method and network type of interface statistics. The counts and
            // lags are TEXT, like the product columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS interface_log(" + "_id INTEGER PRIMARY KEY, "
                    + "provinceid TEXT, " + // 接口调用区域-省
                    "methodname TEXT, " + // 接口调用的方法名
                    "count TEXT, " + // 该区域调用这个方法的次数
                    "avglag TEXT, " + // 方法的平均相应时间
                    "minlag TEXT, " + // 方法响应最小延时
                    "maxlag TEXT, " + // 方法响应最大延时
                    "timeoutcount TEXT, " + // 方法调用的超时次数
                    "nettype TEXT, " + // 网络类型
                    "created_date INTEGER, " + // 记录时间
                    "modified_date INTEGER" // 更新时间
                    + " );");
            // 删除老本地购物车表
            db.execSQL("DROP TABLE IF EXISTS local_cart2");

            // 删除老浏览历史表

            db.execSQL("DROP TABLE IF EXISTS recently_browse");

        }

        /**
         * Runs after onCreate or onUpgrade and then on every open. It repeats the full schema with
         * IF NOT EXISTS, so a missing table is created before any query while existing tables and
         * their rows stay as they are. Editing a column list here changes nothing in a table that
         * already exists; only a version bump, through onUpgrade, rebuilds it. The two drops at
         * the end also run on each open.
         */
        @Override
        public void onOpen(SQLiteDatabase db) {
            // 初始化本地购物车表
            db.execSQL("CREATE TABLE IF NOT EXISTS local_cart("
                    + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, " // 产品编号
                    + "merchantid TEXT, " // 商铺id
                    + "cnname TEXT, " // 中文名称
                    + "minidefaultproducturl TEXT, " // 产品图片路径
                    + "buyquantity TEXT, " // 购买数量
                    + "price TEXT, " // 单价
                    + "shoppingcount TEXT, " // 库存
                    + "promotionid TEXT, " // 促销编号
                    + "promotionprice TEXT, " // 促销价格
                    + "hasgift TEXT, " // 是否有赠品
                    + "hascashpromotion TEXT, " // 是否有促销
                    + "hasredemption TEXT, " // 是否有加价购
                    + "created_date INTEGER, " // 创建时间（添加时间）
                    + "modified_date INTEGER" // 更新时间
                    + " );");
            // 初始化搜索记录表
            db.execSQL("CREATE TABLE IF NOT EXISTS keyword_history(" + "_id INTEGER PRIMARY KEY, "
                    + "keywordname TEXT, " + "created_date INTEGER, " + "modified_date INTEGER"
                    + " );");
            // 初始化最近通知消息表
            db.execSQL("CREATE TABLE IF NOT EXISTS recently_notification(" + "_id INTEGER PRIMARY KEY, "
                    + "notificationid INTEGER, " + // 消息Id
                    "title TEXT, " + // 显示标题
                    "username TEXT, " + // 登陆名
                    "areaid INTEGER, " + // 所属省份id
                    "priority INTEGER, " + // 优先级
                    "triggertype INTEGER, " + // 触发条件
                    "triggercontent TEXT, " + // 触发条件的值
                    "sendtime TEXT, " + // 发送时间
                    "starttime TEXT, " + // 有效起始时间
                    "endtime TEXT, " + // 有效结束时间
                    "status INTEGER" // 状态
                    + " );");
            // 摇一摇表
            db.execSQL("CREATE TABLE IF NOT EXISTS shake_product(" + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, " // 产品ID
                    + "promotionid TEXT, " // 促销ID
                    + "created_date INTEGER, " + "modified_date INTEGER" + " );");
            // 本地订单表
            db.execSQL("CREATE TABLE IF NOT EXISTS local_order(" + "_id INTEGER PRIMARY KEY, "
                    + "orderid TEXT, " // 订单号
                    + "ordercreatetime TEXT, " // 下单时间
                    + "ordertype TEXT, " // 订单类型
                    + "notiftimes TEXT, " // 已通知次数
                    + "created_date INTEGER, " + "modified_date INTEGER" + " );");
            // 初始化浏览记录表
            db.execSQL("CREATE TABLE IF NOT EXISTS recently_browse2("
                    + "_id INTEGER PRIMARY KEY, "
                    + "productid TEXT, " // 产品编号
                    + "merchantid TEXT, " // 商铺id
                    + "cnname TEXT, " // 中文名称
                    + "minidefaultproducturl TEXT, " // 产品图片路径
                    + "marketprice TEXT, " // 市场价
                    + "price TEXT, " // 单价
                    + "canbuy TEXT, " // 是否可以购买
                    + "score TEXT, " // 平均积分
                    + "experiencecount TEXT, " // 点评数量
                    + "shoppingcount TEXT, " // 库存
                    + "promotionid TEXT, " // 促销编号
                    + "promotionprice TEXT, " // 促销价格
                    + "provinceid TEXT, " // 省份ID
                    + "isgroupon TEXT, " // 是否是团购
                    + "ismall TEXT, " // 是否是小商品
                    + "isphoneexclusive TEXT, " // 是否是手机专享
                    + "peoplenumber TEXT, " // 参加团购的人数
                    + "grouponid TEXT, " // 团购编号
                    + "groupon_areaid TEXT, " // 团购地区编号
                    + "groupon_categoryid TEXT, " // 团购分类编号
                    + "created_date INTEGER, " + "modified_date INTEGER" + " );");
            // 初始化接口追踪表
            db.execSQL("CREATE TABLE IF NOT EXISTS interface_log(" + "_id INTEGER PRIMARY KEY, "
                    + "provinceid TEXT, " + // 接口调用区域-省
                    "methodname TEXT, " + // 接口调用的方法名
                    "count TEXT, " + // 该区域调用这个方法的次数
                    "avglag TEXT, " + // 方法的平均相应时间
                    "minlag TEXT, " + // 方法响应最小延时
                    "maxlag TEXT, " + // 方法响应最大延时
                    "timeoutcount TEXT, " + // 方法调用的超时次数
                    "nettype TEXT, " + // 网络类型
                    "created_date INTEGER, " + "modified_date INTEGER" + " );");
            // 删除老本地购物车表
            db.execSQL("DROP TABLE IF EXISTS local_cart2");

            // 删除老浏览历史表

            db.execSQL("DROP TABLE IF EXISTS recently_browse");
        }

        /**
         * Ignores oldVersion and newVersion: any version increase drops all nine tables, the two
         * older names included, and rebuilds them through onCreate. Every stored cart, order,
         * history and log row is lost in the process.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The drop list must name every table that onCreate builds. A table left out here
            // would keep its old schema, because onCreate only creates tables that are missing.
            db.execSQL("DROP TABLE IF EXISTS local_cart");
            db.execSQL("DROP TABLE IF EXISTS keyword_history");
            db.execSQL("DROP TABLE IF EXISTS recently_notification");
            db.execSQL("DROP TABLE IF EXISTS shake_product");
            db.execSQL("DROP TABLE IF EXISTS local_order");
            db.execSQL("DROP TABLE IF EXISTS recently_browse2");
            db.execSQL("DROP TABLE IF EXISTS interface_log");
            db.execSQL("DROP TABLE IF EXISTS local_cart2");

            db.execSQL("DROP TABLE IF EXISTS recently_browse");
            // Must come after the drops. If onCreate ran first, its IF NOT EXISTS statements would
            // leave the old tables untouched.
            onCreate(db);
        }
    }

    /**
     * Resolves the table from the URI code, narrows the caller's where clause to one row for 2xx
     * codes, deletes, and returns the number of rows removed. On a 1xx code a null or empty where
     * removes every row in the table.
     */
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String table;
        // Opened before the URI is checked, so an unknown URI still opens or creates the database
        // file before the default branch throws.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The codes are paired: 101 and 201 both target local_cart, 102 and 202 target
        // keyword_history, and so on, with 107 and 207 for notifications.
        int match = uriMatcher.match(uri);

        String str;
        switch (match) {
            case 101:
                table = "local_cart";
                break;
            case 201:
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "local_cart";
                break;
            case 102:
                table = "keyword_history";
                break;
            case 107:
                table = "recently_notification";
                break;
            case 202:
                // Same rule for keyword_history: keywordhistory/3 with no where deletes exactly
                // the row whose _id is 3.
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "keyword_history";
                break;
            case 207:
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "recently_notification";
                break;
            case 103:
                table = "shake_product";
                break;
            case 203:
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "shake_product";
                break;
            case 104:
                table = "local_order";
                break;
            case 204:
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "local_order";
                break;
            case 105:
                table = "recently_browse2";
                break;
            case 205:
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "recently_browse2";
                break;
            case 106:
                table = "interface_log";
                break;
            case 206:
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "interface_log";
                break;
            default:
                // Reached for -1 from match(): unregistered paths and non-numeric row segments.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // whereArgs pass through unchanged. The row number is written into the SQL text rather
        // than bound as an argument, so the ? placeholders in where still line up with whereArgs.
        int count = db.delete(table, where, whereArgs);
        // Fires even when count is 0, and always uses the URI the caller passed, whether it is a
        // table URI or a row URI.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Fills every missing column with a default, stamps created_date and modified_date where the
     * table has them, inserts, and returns the new row's URI. When initialValues is non-null, the
     * defaults are put into the caller's own object, so they are visible to the caller after the
     * call.
     */
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        String table;
        String nullColumnHack;
        // Resources.getSystem() gives framework resources only. Here it supplies the platform's
        // untitled string, which becomes the placeholder for each table's key column.
        Resources r = Resources.getSystem();
        ContentValues values;
        // A null argument becomes an empty set, which the defaults below then fill completely.
        if (initialValues != null) {
            values = initialValues;
        } else {
            values = new ContentValues();
        }

        // Read once, so created_date and modified_date of a single insert receive the same
        // millisecond value.
        Long now = Long.valueOf(System.currentTimeMillis());
        switch (uriMatcher.match(uri)) {
            case 101:
                table = "local_cart";
                // nullColumnHack names the column SQLite sets to NULL when values is empty. The
                // key-column default below means values is never empty in these cases, so it is
                // only a guard.
                nullColumnHack = "productid";

                // containsKey tests whether the key is present, not its value. A caller that puts
                // a null productid keeps that null and does not get the placeholder.
                if (!values.containsKey("productid")) {
                    values.put("productid", r.getString(android.R.string.untitled));
                }

                // Every other text column defaults to an empty string rather than NULL, so readers
                // get "" for any field the caller left out.
                if (!values.containsKey("merchantid")) {
                    values.put("merchantid", "");
                }

                if (!values.containsKey("cnname")) {
                    values.put("cnname", "");
                }

                if (!values.containsKey("minidefaultproducturl")) {
                    values.put("minidefaultproducturl", "");
                }

                if (!values.containsKey("buyquantity")) {
                    values.put("buyquantity", "");
                }

                if (!values.containsKey("price")) {
                    values.put("price", "");
                }

                if (!values.containsKey("shoppingcount")) {
                    values.put("shoppingcount", "");
                }

                if (!values.containsKey("promotionid")) {
                    values.put("promotionid", "");
                }

                if (!values.containsKey("promotionprice")) {
                    values.put("promotionprice", "");
                }

                if (!values.containsKey("hasgift")) {
                    values.put("hasgift", "");
                }

                if (!values.containsKey("hascashpromotion")) {
                    values.put("hascashpromotion", "");
                }

                if (!values.containsKey("hasredemption")) {
                    values.put("hasredemption", "");
                }

                // Timestamps supplied by the caller are kept. A row passed with created_date 1000
                // keeps 1000, while a missing modified_date still becomes now.
                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            case 102:
                table = "keyword_history";
                nullColumnHack = "keywordname";
                if (!values.containsKey("keywordname")) {
                    values.put("keywordname", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            // Notifications are not stamped with times because the table has no timestamp columns;
            // putting created_date here would make db.insert fail.
            case 107:
                table = "recently_notification";
                // notificationid is the key column: it gets the placeholder when absent and is the
                // nullColumnHack.
                nullColumnHack = "notificationid";
                if (!values.containsKey("notificationid")) {
                    values.put("notificationid", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("title")) {
                    values.put("title", "");
                }

                if (!values.containsKey("username")) {
                    values.put("username", "");
                }

                if (!values.containsKey("priority")) {
                    values.put("priority", "");
                }

                if (!values.containsKey("areaid")) {
                    values.put("areaid", "");
                }

                if (!values.containsKey("triggertype")) {
                    values.put("triggertype", "");
                }

                if (!values.containsKey("triggercontent")) {
                    values.put("triggercontent", "");
                }

                if (!values.containsKey("sendtime")) {
                    values.put("sendtime", "");
                }

                if (!values.containsKey("starttime")) {
                    values.put("starttime", "");
                }

                if (!values.containsKey("endtime")) {
                    values.put("endtime", "");
                }

                if (!values.containsKey("status")) {
                    values.put("status", "");
                }
                break;
            // shake_product needs only the product and promotion pair plus the two timestamps.
            case 103:
                table = "shake_product";
                nullColumnHack = "productid";

                if (!values.containsKey("productid")) {
                    values.put("productid", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("promotionid")) {
                    values.put("promotionid", "");
                }

                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            // local_order defaults its text fields to "" and uses orderid as the key column.
            case 104:
                table = "local_order";
                nullColumnHack = "orderid";

                if (!values.containsKey("orderid")) {
                    values.put("orderid", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("ordercreatetime")) {
                    values.put("ordercreatetime", "");
                }

                if (!values.containsKey("ordertype")) {
                    values.put("ordertype", "");
                }

                if (!values.containsKey("notiftimes")) {
                    values.put("notiftimes", "");
                }

                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            // Browse history follows the same pattern over every column of recently_browse2, with
            // productid as the key column.
            case 105:
                table = "recently_browse2";
                nullColumnHack = "productid";

                if (!values.containsKey("productid")) {
                    values.put("productid", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("merchantid")) {
                    values.put("merchantid", "");
                }

                if (!values.containsKey("cnname")) {
                    values.put("cnname", "");
                }

                if (!values.containsKey("minidefaultproducturl")) {
                    values.put("minidefaultproducturl", "");
                }

                if (!values.containsKey("marketprice")) {
                    values.put("marketprice", "");
                }

                if (!values.containsKey("price")) {
                    values.put("price", "");
                }

                if (!values.containsKey("canbuy")) {
                    values.put("canbuy", "");
                }

                if (!values.containsKey("score")) {
                    values.put("score", "");
                }

                if (!values.containsKey("experiencecount")) {
                    values.put("experiencecount", "");
                }

                if (!values.containsKey("shoppingcount")) {
                    values.put("shoppingcount", "");
                }

                if (!values.containsKey("promotionid")) {
                    values.put("promotionid", "");
                }

                if (!values.containsKey("promotionprice")) {
                    values.put("promotionprice", "");
                }

                if (!values.containsKey("provinceid")) {
                    values.put("provinceid", "");
                }

                if (!values.containsKey("isgroupon")) {
                    values.put("isgroupon", "");
                }

                if (!values.containsKey("ismall")) {
                    values.put("ismall", "");
                }

                if (!values.containsKey("isphoneexclusive")) {
                    values.put("isphoneexclusive", "");
                }

                if (!values.containsKey("peoplenumber")) {
                    values.put("peoplenumber", "");
                }

                if (!values.containsKey("grouponid")) {
                    values.put("grouponid", "");
                }

                if (!values.containsKey("groupon_categoryid")) {
                    values.put("groupon_categoryid", "");
                }

                if (!values.containsKey("groupon_areaid")) {
                    values.put("groupon_areaid", "");
                }

                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            // For interface_log, provinceid is the key column, and statistics such as count and
            // avglag default to "" when absent.
            case 106:
                table = "interface_log";
                nullColumnHack = "provinceid";

                if (!values.containsKey("provinceid")) {
                    values.put("provinceid", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("methodname")) {
                    values.put("methodname", "");
                }

                if (!values.containsKey("count")) {
                    values.put("count", "");
                }

                if (!values.containsKey("avglag")) {
                    values.put("avglag", "");
                }

                if (!values.containsKey("minlag")) {
                    values.put("minlag", "");
                }

                if (!values.containsKey("maxlag")) {
                    values.put("maxlag", "");
                }

                if (!values.containsKey("timeoutcount")) {
                    values.put("timeoutcount", "");
                }

                if (!values.containsKey("nettype")) {
                    values.put("nettype", "");
                }

                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Opened only after the URI and values are settled, so an unknown URI throws here without
        // touching the database file.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert reports a failure by returning -1 rather than by throwing.
        long rowId = db.insert(table, nullColumnHack, values);
        // Generated _id values start at 1, so any positive rowId is a new row.
        if (rowId > 0L) {
            // For the table URI localcart and row 7 this yields localcart/7, which matches code
            // 201 and can be passed back to query, update or delete.
            Uri insertUri = ContentUris.withAppendedId(uri, rowId);
            // Observers are notified with the new row's URI rather than the table URI that was
            // passed in.
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }

        // Reached when insert returned -1, turning the failure into an exception for the caller.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Only builds the helper. No database is opened here, so the file and schema are created on
     * the first CRUD call that asks for a database.
     */
    @Override
    public boolean onCreate() {
        this.dbHelper = new StoreDatabaseHelper(getContext());
        return true;
    }

    /**
     * Picks the table and default projection from the URI code, applies a default order unless
     * sortOrder is given, adds a row filter for 2xx codes, and runs the query on a readable
     * database. The returned cursor belongs to the caller to close, and no notification URI is set
     * on it here.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table;
        // groupBy and having stay null on every path; no URI groups or filters aggregated rows.
        String groupBy = null;
        String having = null;
        // Default newest-first order, by last change, for every table that has modified_date.
        String orderBy = "modified_date DESC";
        // recently_notification has no modified_date, so its default order is by priority instead.
        // SQLite matches column names regardless of case, so PRIORITY finds the priority column.
        String orderByRecently = "PRIORITY DESC";

        int match = uriMatcher.match(uri);
        String str;
        switch (match) {
            case 101:
                // An empty array counts as no projection, so both null and {} produce the full
                // default column list.
                if (projection == null || projection.length == 0) {
                    projection = localCartColumns;
                }

                // A non-empty sortOrder replaces the default order entirely instead of being added
                // to it.
                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                table = "local_cart";
                break;
            case 201:
                if (projection == null || projection.length == 0) {
                    projection = localCartColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }

                // For localcart/42 with no selection this gives _id = 42. With selection cnname=?
                // it gives cnname=? AND _id = 42, and unlike delete and update the caller's clause
                // is not wrapped in parentheses.
                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "local_cart";
                break;
            case 102:
                if (projection == null || projection.length == 0) {
                    projection = keywordHistoryColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                table = "keyword_history";
                break;
            case 202:
                if (projection == null || projection.length == 0) {
                    projection = keywordHistoryColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }

                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "keyword_history";
                break;
            // The notification table URI takes the same projection rule, with priority ordering as
            // its fallback.
            case 107:
                if (projection == null || projection.length == 0) {
                    projection = recentlyNotificationColumns;
                }

                // Same outcome as case 207 below, with the test written the other way round: an
                // empty sortOrder selects priority ordering.
                if (TextUtils.isEmpty(sortOrder)) {
                    orderBy = orderByRecently;
                } else {
                    orderBy = sortOrder;
                }
                table = "recently_notification";
                break;
            case 207:
                if (projection == null || projection.length == 0) {
                    projection = recentlyNotificationColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                } else {
                    orderBy = orderByRecently;
                }

                // The row filter uses the same form for notifications: recentlynotification/9
                // becomes _id = 9.
                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "recently_notification";
                break;
            case 103:
                if (projection == null || projection.length == 0) {
                    projection = shakeProductColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                table = "shake_product";
                break;
            case 203:
                if (projection == null || projection.length == 0) {
                    projection = shakeProductColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }

                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "shake_product";
                break;
            case 104:
                if (projection == null || projection.length == 0) {
                    projection = localOrderColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                table = "local_order";
                break;
            case 204:
                if (projection == null || projection.length == 0) {
                    projection = localOrderColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }

                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "local_order";
                break;
            case 105:
                if (projection == null || projection.length == 0) {
                    projection = recentlyBrowseColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                table = "recently_browse2";
                break;
            case 205:
                if (projection == null || projection.length == 0) {
                    projection = recentlyBrowseColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }

                // For browse history, query reads the path number as _id, the same as delete does.
                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "recently_browse2";
                break;
            case 106:
                if (projection == null || projection.length == 0) {
                    projection = interfaceLogColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }
                table = "interface_log";
                break;
            case 206:
                if (projection == null || projection.length == 0) {
                    projection = interfaceLogColumns;
                }

                if (!TextUtils.isEmpty(sortOrder)) {
                    orderBy = sortOrder;
                }

                str = TextUtils.isEmpty(selection)
                        ? "_id = " + uri.getPathSegments().get(1)
                        : selection + " AND _id = " + uri.getPathSegments().get(1);
                selection = str;
                table = "interface_log";
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown URI " + uri);
        }
        // Opened only after the URI has been validated. getReadableDatabase normally returns the
        // same writable connection and falls back to read-only only when writing fails.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        return db.query(table, projection, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Stamps modified_date unless the caller set it, narrows where for 2xx codes, runs the update,
     * and returns the number of changed rows. values is read in most branches, so a null argument
     * fails there.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String table;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        // One timestamp per call, so every row changed by a bulk update gets the same
        // modified_date.
        Long now = Long.valueOf(System.currentTimeMillis());

        int match = uriMatcher.match(uri);
        String str;
        switch (match) {
            case 101:
                table = "local_cart";
                // Written into the caller's ContentValues, so the stamp remains in that object
                // after the call returns.
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            case 102:
                table = "keyword_history";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            // No modified_date stamp here: recently_notification has no such column, and adding
            // one would make the update fail.
            case 107:
                table = "recently_notification";
                break;
            case 103:
                table = "shake_product";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            case 104:
                table = "local_order";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            case 105:
                table = "recently_browse2";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            case 106:
                table = "interface_log";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }
                break;
            case 201:
                table = "local_cart";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                // localcart/5 with where buyquantity>? becomes _id=5 AND (buyquantity>?), and
                // whereArgs are passed on as given.
                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                break;
            case 202:
                table = "keyword_history";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                break;
            // As in case 107, no timestamp is added because the notification table has no
            // timestamp columns.
            case 207:

                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                table = "recently_notification";
                break;
            case 203:
                table = "shake_product";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                break;
            case 204:
                table = "local_order";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                break;
            // Unlike query and delete for this code, update matches the number in
            // recentlybrowse/1001 against productid. The clause becomes productid=1001, which can
            // change several history rows that share the product, or none when only an _id equals
            // 1001.
            case 205:
                table = "recently_browse2";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                // 浏览记录按产品编号更新
                str = "productid=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                break;
            case 206:
                table = "interface_log";
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                str = "_id=" + uri.getPathSegments().get(1)
                        + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                where = str;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Returns the affected row count. A where that matches nothing gives 0 and raises no
        // error.
        int count = db.update(table, values, where, whereArgs);
        // Notifies on the URI as given, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    static {
        // -1 is the code match() returns when nothing fits, and every switch sends it to its
        // default branch.
        uriMatcher = new UriMatcher(-1);

        // 本地购物车
        uriMatcher.addURI("com.new.zaltavan.provider", "localcart", 101);
        // # matches exactly one numeric path segment, so localcart/abc and localcart/5/x both
        // return -1. Those digits are what getPathSegments().get(1) later writes into the SQL.
        uriMatcher.addURI("com.new.zaltavan.provider", "localcart/#", 201);

        // 搜索历史
        uriMatcher.addURI("com.new.zaltavan.provider", "keywordhistory", 102);
        // keywordhistory maps to keyword_history: 102 for the whole table, 202 for one row by _id.
        uriMatcher.addURI("com.new.zaltavan.provider", "keywordhistory/#", 202);
        // 最近通知消息
        uriMatcher.addURI("com.new.zaltavan.provider", "recentlynotification", 107);
        // The notification codes are 107 and 207, not the next number in sequence; the switch
        // statements use the same values.
        uriMatcher.addURI("com.new.zaltavan.provider", "recentlynotification/#", 207);

        // 摇一摇
        uriMatcher.addURI("com.new.zaltavan.provider", "shakeproduct", 103);
        // shakeproduct maps to the shake_product table through codes 103 and 203.
        uriMatcher.addURI("com.new.zaltavan.provider", "shakeproduct/#", 203);

        // 本地订单
        uriMatcher.addURI("com.new.zaltavan.provider", "localorder", 104);
        // localorder maps to local_order through codes 104 and 204.
        uriMatcher.addURI("com.new.zaltavan.provider", "localorder/#", 204);

        // 浏览记录
        uriMatcher.addURI("com.new.zaltavan.provider", "recentlybrowse", 105);
        // recentlybrowse addresses recently_browse2. Query and delete read the 205 path number as
        // _id, while update reads it as productid.
        uriMatcher.addURI("com.new.zaltavan.provider", "recentlybrowse/#",
                205);

        // 接口追踪
        uriMatcher.addURI("com.new.zaltavan.provider", "interfacelog", 106);
        // interfacelog maps to interface_log through codes 106 and 206.
        uriMatcher.addURI("com.new.zaltavan.provider", "interfacelog/#",
                206);

    }
}
