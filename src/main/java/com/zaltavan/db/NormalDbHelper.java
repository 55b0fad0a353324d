/*
 * Runs the app's local SQLite file, zaltavan_normal.sqlite, which holds a shopping cart table, a
 * capped recently-browsed table and a push-message table. The cart and browse tables are not
 * created here: copyDatabase writes a prepared file into place once, and a SharedPreferences flag
 * records that the copy happened. Each query path catches its exception and hands it to
 * handleDbError, which clears that flag on a "no such table" error so the next copyDatabase call
 * copies again. The synchronous read and write methods are either wrapped in RxJava chains that
 * run on the io scheduler and deliver on the main thread, or posted to the ThreadManager executor.
 */
package com.zaltavan.db;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltavan.bean.Goods;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.StringUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class NormalDbHelper extends SQLiteOpenHelper {
    private Context context;

    public NormalDbHelper(Context context) {
        // Version 2 with no cursor factory; opening a file recorded at version 1 runs onUpgrade,
        // which adds table_push_info.
        super(context, "zaltavan_normal.sqlite", null, 2);
        this.context = context;
    }

    /**
     * Closes the cursor; the database is left open because the helper shares one connection
     * between threads.
     */
    private void closeQuietly(Cursor cursor, SQLiteDatabase db) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false, so copyDatabase copies on a fresh install.
     */
    private static boolean isNormalDbImported(Context context) {
        return context.getSharedPreferences("normaldb", Context.MODE_PRIVATE).getBoolean("isnormaldb", false);
    }

    private static void setNormalDbImported(Context context, boolean isImported) {
        SharedPreferences.Editor editor = context.getSharedPreferences("normaldb", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isnormaldb", isImported);
        editor.commit();
    }

    /**
     * Matches on the exception text only; any other failure leaves the import flag as it is.
     */
    private void handleDbError(Context context, Exception e) {
        String error = "no such table";
        if (e.toString().contains(error)) {
            setNormalDbImported(context, false);
        }
    }

    /**
     * Code reads and writes these columns by array index (1 product_id, 3 num, 4 price, 6
     * province_id, and so on), so reordering the array changes every such access.
     */
    private static final String[] SHOPPING_CAR_COLUMNS = {"_id", "product_id", "product_no", "num", "price", "img", "province_id", "item_id"};

    /**
     * Builds the map synchronously on the calling thread and wraps it in Observable.just. On a
     * query error the map holds whatever rows were read before the failure, possibly none.
     */
    public Observable<Map<String, Goods>> loadCartByProvince(String provinceId) {
        String select = "";
        Map<String, Goods> products = new LinkedHashMap<>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] selectArgs = new String[0];
            // A blank province leaves the selection empty, so every cart row from every province
            // is returned.
            if (!StringUtils.isBlank(provinceId)) {
                select = "province_id=?";
                selectArgs = new String[]{provinceId};
            }
            cursor = db.query("shoppingcar", SHOPPING_CAR_COLUMNS, select, selectArgs, null, null, null);
            while (cursor.moveToNext()) {
                Goods product = new Goods();
                product.productId = cursor.getString(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[1]));
                product.productType = cursor.getString(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[2]));
                product.quantity = cursor.getInt(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[3]));
                product.price = cursor.getDouble(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[4]));
                product.label = cursor.getInt(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[5]));
                product.groupId = cursor.getString(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[6]));
                // Keyed by product id in LinkedHashMap insertion order. If the same product
                // appears under two provinces, the later row replaces the earlier value but keeps
                // the first one's position.
                products.put(product.productId, product);
            }
        } catch (Exception e) {
            handleDbError(context, e);
            e.printStackTrace();
        } finally {
            closeQuietly(cursor, db);
        }
        return Observable.just(products);
    }

    /**
     * Adds to an existing line or inserts a new one. Returns, as an Observable, the new row id for
     * an insert, the number of updated rows for an update, or -1 when an exception was caught.
     */
    private Observable<Long> insertOrAddToCart(Goods goods, String provinceId) {
        Goods cartGoods = findCartItem(goods.productId, provinceId);
        long result = -1;
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Price is written in both branches, so an existing line takes the price of the goods
            // being added.
            values.put(SHOPPING_CAR_COLUMNS[4], goods.price);
            if (cartGoods == null) {
                values.put(SHOPPING_CAR_COLUMNS[3], goods.quantity);
                values.put(SHOPPING_CAR_COLUMNS[1], goods.productId);
                values.put(SHOPPING_CAR_COLUMNS[2], goods.productType);
                values.put(SHOPPING_CAR_COLUMNS[6], provinceId);
                values.put(SHOPPING_CAR_COLUMNS[5], goods.label);
                result = db.insert("shoppingcar", null, values);
            } else {
                // Quantities accumulate: a line holding 2 that receives goods with quantity 3 is
                // stored as 5.
                values.put(SHOPPING_CAR_COLUMNS[3], goods.quantity + cartGoods.quantity);
                // Without a province the update touches every row for this product id across
                // provinces, just as findCartItem searched without a province filter.
                if (StringUtils.isBlank(provinceId)) {
                    result = db.update("shoppingcar", values, "product_id=?;",
                            new String[]{goods.productId});
                } else {
                    result = db.update("shoppingcar", values, "product_id=? AND province_id=?;",
                            new String[]{goods.productId, provinceId});
                }
            }
        } catch (Exception e) {
            handleDbError(context, e);
            e.printStackTrace();
        } finally {
            closeQuietly(null, db);
        }
        // Recounts the whole cart across all provinces after the write; whatever getCartCount
        // returns, including -1, is stored as is.
        AppConfig.cartNum = getCartCount(null);
        return Observable.just(result);
    }


    public void addToCart(final Goods goods, final String provinceId, Consumer<Long> consumer) {
        // Observable.just("") only seeds the chain so that insertOrAddToCart runs inside flatMap
        // on the io scheduler. The consumer receives the result on the main thread.
        Observable
                .just("")
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String s) throws Throwable {
                        return insertOrAddToCart(goods, provinceId);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }


    /**
     * Returns only the first matching row; null stands both for no match and for a caught query
     * error.
     */
    public Goods findCartItem(String productId, String provinceId) {
        String select = "";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            String[] selectArgs = null;
            if (StringUtils.isBlank(provinceId)) {
                select = "product_id=? ";
                selectArgs = new String[]{productId};
            } else {
                select = "product_id=?  AND province_id=?";
                selectArgs = new String[]{productId, provinceId};
            }
            cursor = db.query("shoppingcar", SHOPPING_CAR_COLUMNS, select, selectArgs,null,null,null);
            if (cursor.moveToNext()) {
                Goods goods = new Goods();
                goods.productId = cursor.getString(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[1]));
                goods.productType = cursor.getString(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[2]));
                goods.quantity = cursor.getInt(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[3]));
                goods.price = cursor.getDouble(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[4]));
                goods.label = cursor.getInt(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[5]));
                goods.groupId = cursor.getString(cursor.getColumnIndex(SHOPPING_CAR_COLUMNS[6]));
                return goods;
            }
        } catch (Exception e) {
            handleDbError(context, e);
            e.printStackTrace();
        } finally {
            closeQuietly(cursor, db);
        }
        return null;
    }

    /**
     * Sums the num column, so the result is the total item count rather than the number of
     * distinct lines. Returns -1 when the query throws and 0 when the cursor yields no row; the
     * finally block still closes the cursor after either return.
     */
    public int getCartCount(String provinceId) {
        String sql = "";
        String[] args = null;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            if (StringUtils.isBlank(provinceId)) {
                sql = "SELECT SUM(num) FROM shoppingcar";
                args = new String[0];
            } else {
                sql = "SELECT SUM(num) FROM shoppingcar WHERE province_id=?;";
                args = new String[]{provinceId};
            }
            cursor = db.rawQuery(sql, args);
            return cursor.moveToNext() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            handleDbError(context, e);
            e.printStackTrace();
            return -1;
        } finally {
            closeQuietly(cursor, db);
        }
    }

    /**
     * Same pattern as addToCart: the read runs on the io scheduler and the map reaches the
     * consumer on the main thread.
     */
    public void loadCart(final String provinceId, Consumer<Map<String, Goods>> consumer) {
        Observable.just("")
                .flatMap(new Function<String, ObservableSource<Map<String, Goods>>>() {
                    @Override
                    public ObservableSource<Map<String, Goods>> apply(String s) throws Throwable {
                        return loadCartByProvince(provinceId);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    //--------------------
    //-- 下面是浏览记录表
    //--------------------

    private static final String[] RECENT_BROWSE_COLUMNS = {"_id", "product_id", "product_no", "product_name", "is_prescribe", "price", "img", "browse_time"};

    /**
     * Returns rows newest first by browse_time, each with a month-day brief derived from that
     * time. A query error yields the rows read so far.
     */
    public Observable<ArrayList<Goods>> loadRecentBrowse() {
        ArrayList<Goods> products = new ArrayList<Goods>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("recentlybrowse", RECENT_BROWSE_COLUMNS,
                    null, null, null, null, "browse_time DESC");
            // Keeps the last successfully parsed date across rows
            Date date = null;
            while (cursor.moveToNext()) {
                Goods goods = new Goods();
                goods.productId = cursor.getString(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[1]));
                goods.productType = cursor.getString(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[2]));
                goods.goodsName = cursor.getString(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[3]));
                goods.goodsType = cursor.getInt(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[4]));
                goods.price = cursor.getDouble(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[5]));
                goods.imageUrl = cursor.getString(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[6]));
                String browseTime = cursor.getString(cursor.getColumnIndex(RECENT_BROWSE_COLUMNS[7]));
                // Parses with the default time zone as yyyy-MM-dd HH:mm:ss; a string in another
                // format throws ParseException, which is printed and skipped.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    date = format.parse(browseTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat brief = new SimpleDateFormat("MM月dd日");
                // If the first row fails to parse, date is still null and that row gets no brief.
                if (date != null) goods.brief = brief.format(date);
                products.add(goods);
            }
        } catch (Exception e) {
            handleDbError(context, e);
            e.printStackTrace();
        } finally {
            closeQuietly(cursor, db);
        }
        return Observable.just(products);
    }


    public void loadRecentBrowseAsync(Consumer<ArrayList<Goods>> consumer) {
        Observable.just("")
                .flatMap(new Function<String, ObservableSource<ArrayList<Goods>>>() {
                    @Override
                    public ObservableSource<ArrayList<Goods>> apply(String s) throws Throwable {
                        return loadRecentBrowse();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Posts the write to the ThreadManager executor and returns at once; nothing reports success
     * or failure back to the caller.
     */
    public void saveRecentBrowse(final Goods goods) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                try {
                    ContentValues values = new ContentValues();
                    values.put(RECENT_BROWSE_COLUMNS[1], goods.productId);
                    values.put(RECENT_BROWSE_COLUMNS[2], goods.productType);
                    values.put(RECENT_BROWSE_COLUMNS[3], goods.goodsName);
                    values.put(RECENT_BROWSE_COLUMNS[4], goods.goodsType);
                    values.put(RECENT_BROWSE_COLUMNS[5], goods.price);
                    values.put(RECENT_BROWSE_COLUMNS[6], goods.imageUrl);
                    // Deleting any existing row for this product before inserting keeps at most
                    // one entry per product id.
                    db.delete("recentlybrowse", "product_id=?;", new String[]{goods.productId});
                    db.insert("recentlybrowse", null, values);
                } catch (Exception e) {
                    handleDbError(context, e);
                    e.printStackTrace();
                } finally {
                    try {
                        // Trims the history. LIMIT 100,1 skips the 100 newest rows and deletes the
                        // one row after them, so a table that reached 101 rows with this insert
                        // drops back to 100. Because it sits in finally, the trim runs even when
                        // the insert threw.
                        db.execSQL("DELETE FROM recentlybrowse WHERE _id IN ( SELECT _id FROM recentlybrowse ORDER BY browse_time DESC LIMIT 100,1);");
                    } catch (Exception e) {
                        handleDbError(context, e);
                        e.printStackTrace();
                    }
                    closeQuietly(null, db);
                }
            }
        });
    }

    /**
     * Uses if not exists, so running it from both onCreate and onUpgrade leaves an existing table
     * untouched.
     */
    private static final String CREATE_MESSAGES_TABLE = "CREATE TABLE  if not exists table_push_info("
            + "_id CHAR(32) PRIMARY KEY," + "content VARCHAR2(200)," + "valid_time VARCHAR2(50)," + "is_read CHAR(1)," + "extra_1 VARCHAR2(50))";


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade that ends at version 2 or later adds the push table; oldVersion is not
        // checked because the statement can run repeatedly.
        if (newVersion >= 2) {
            db.execSQL(CREATE_MESSAGES_TABLE);
        }
    }

    /**
     * The empty body overrides SQLiteOpenHelper's default, which throws on a downgrade. Opening a
     * file with a higher version therefore keeps its schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only the push table is created for a new file. shoppingcar and recentlybrowse are queried
     * elsewhere but not created by this class, and their absence shows up as the "no such table"
     * error that handleDbError handles.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MESSAGES_TABLE);
    }

    /**
     * Copies the stream over the database path once; the early return makes later calls no-ops
     * until handleDbError clears the flag.
     */
    public static void copyDatabase(Context context, InputStream inputStream)
            throws Exception {
        if (isNormalDbImported(context))
            return;
        try {
            File dbfile = context.getDatabasePath("zaltavan_normal.sqlite");
            // Cuts the path at its last slash to get the databases directory, which mkdirs creates
            // when it is missing.
            String path = dbfile.getPath().substring(0,
                    dbfile.getPath().lastIndexOf('/'));
            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            FileOutputStream outputStream = new FileOutputStream(dbfile);
            byte[] buffer = new byte[10000];
            int count = 0;
            // Each pass moves up to 10000 bytes; read returns -1 at end of stream, which ends the
            // loop.
            while ((count = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            // The flag is set only after both streams are closed. A FileNotFoundException or
            // IOException skips this line, so the next call retries, while other exceptions
            // propagate to the caller.
            setNormalDbImported(context, true);
        } catch (FileNotFoundException e) {
            Logger.error("File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error("IO exception");
            e.printStackTrace();
        }

    }

    /**
     * Runs the insert on the executor; no row id or error is handed back.
     */
    public void insertAsync(final String table, final ContentValues values) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getWritableDatabase();
                db.insert(table, null, values);
                db.close();
            }
        });
    }

    /**
     * Like insertAsync, but any exception from opening or updating is caught and dropped inside
     * the task.
     */
    public void updateAsync(final String table, final ContentValues values, final String clause, final String[] args) {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getWritableDatabase();
                    db.update(table, values, clause, args);
                    db.close();
                } catch (Exception e) {
                }
            }
        });
    }
}
