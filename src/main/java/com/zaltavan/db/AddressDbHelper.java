/*
 * Copies a prebuilt SQLite address file from an input stream into the app's database path and
 * serves lookups from it through one shared helper. onCreate and onUpgrade are empty, so every
 * table comes from the copied file, and writeDatabase has to succeed before any query can find
 * them. Two SharedPreferences values, a loaded flag and a saved version, decide whether
 * writeDatabase copies again. Queries return rows of code, name, level and parentCode, filtered by
 * name, parent code or level, as SpecInfo objects or maps. insertOrUpdateCities applies row
 * changes in one transaction, and a separate version table holds a long version number.
 */
package com.zaltavan.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.zaltavan.api.vo.AddressCityVO;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.library.log.Logger;
import com.zaltavan.util.PreferenceStore;
import com.zaltavan.util.ReportUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns off the lint suggestion to use SparseArray instead of HashMap with integer keys, for the
 * whole class.
 */
@SuppressLint("UseSparseArrays")
public class AddressDbHelper extends SQLiteOpenHelper {

	private static final String LOG_TAG = AddressDbHelper.class.getSimpleName();
	/**
	 * Passed to SQLiteOpenHelper, but both callbacks are empty, so raising it runs no migration.
	 */
	private static final int DATABASE_VERSION = 10;

	private static final String DB_NAME = "yi_address.sqlite";
	// 地址
	private static final String TABLE_NAME = "address";
	
	/**
	 * The order matters: getCodeByName reads the code column as element 0 of this array.
	 */
	private static final String[] ADDRESS_COLUMNS = { "code", "name", "level",
			"parentCode" };
	
	//用于存储当前数据库版本号
	private static final String VERSION_TABEL_NAEM = "version";
	private static final String[] VERSION_COLUMNS ={"version"};
	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static AddressDbHelper instance = null;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private AddressDbHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns 0 when no version was ever saved, and writeDatabase treats 0 as a first install.
	 */
	public static int getDbVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"com.zaltavan.appinfo", Context.MODE_PRIVATE);
	 
		return preferences.getInt("db_version", 0);
	}

	/**
	 * commit writes synchronously, so the value is stored before writeDatabase returns.
	 */
	private static void saveDbVersion(Context context, int version) {
		SharedPreferences preferences = context.getSharedPreferences(
				"com.zaltavan.appinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("db_version", version);
		edit.commit();
	}

	/**
	 * Kept in the "address" preferences file, apart from the version in "com.zaltavan.appinfo".
	 */
	public static boolean isAddressLoaded(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("address",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("isLoadAddress", false);
	}

	private static void saveAddressLoaded(Context context, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("address",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("isLoadAddress", value);
		edit.commit();
	}

	/**
	 * Creates no tables, because the schema and the data come from the file that writeDatabase
	 * copies in.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * Empty, so a version change leaves the copied file exactly as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 
	}



	/**
	 * Uses the application context, so the shared helper keeps no reference to an Activity.
	 */
	public static AddressDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AddressDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Builds one SpecInfo per row, in cursor order. An exception while reading rows ends the loop
	 * and returns the rows read so far, while an exception from the query call itself reaches the
	 * caller.
	 */
	private ArrayList<SpecInfo> queryCities(String selection,
			String[] selectionArgs) {
		SQLiteDatabase database = getWritableDatabase();
		ArrayList<SpecInfo> cities = new ArrayList<SpecInfo>();
		Cursor cursor = database.query(TABLE_NAME, ADDRESS_COLUMNS, selection,
				selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int level = cursor.getInt(cursor.getColumnIndex("level"));
				String parentCode = cursor.getString(cursor
						.getColumnIndex("parentCode"));
				SpecInfo city = new SpecInfo(code, name, level, parentCode);
				cities.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeQuietly(cursor, database);
		}
		return cities;
	}

	/**
	 * Only the cursor is closed; the database argument is left open, so the helper's cached
	 * connection stays usable.
	 */
	private void closeQuietly(Cursor cursor, SQLiteDatabase database) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies code, name, level and parentCode; the VO's isDelete flag is not stored as a column.
	 */
	private ContentValues toContentValues(AddressCityVO city) {
		ContentValues values = new ContentValues();
		values.put("code", city.code);
		values.put("name", city.name);
		values.put("level", city.level);
		values.put("parentCode", city.parentCode);
		return values;
	}

	public static void writeDatabase(Context context, InputStream is)
			throws Exception {
		int version = getDbVersion(context);
		// With no saved version, it records a first install before the copy check runs.
		if(version==0){
			PreferenceStore.putPreference(context, "is_first_install", true);
		}
		// 已拷贝且地址库版本不低于 633 时不再拷贝
		if (!isAddressLoaded(context) || version < 633 ) {
			try {
				File file = context
						.getDatabasePath(DB_NAME);
				// Deletes the old database, so the copy below starts from an empty file instead of
				// mixing with the old one.
				if (file.exists()) {
					file.delete();
				}
				String address2dbPath = file.getPath();
				String dbDir = address2dbPath.substring(0,
						address2dbPath.lastIndexOf('/'));
				File dbFileDir = new File(dbDir);
				if (dbFileDir.exists() && dbFileDir.isDirectory()) {
					File[] listFiles = dbFileDir.listFiles();
					// Also removes side files whose names contain the database name, such as a
					// journal file named "yi_address.sqlite-journal".
					for (File f : listFiles) {
						if (f.getName().contains(DB_NAME)) {
							f.delete();
						}
					}
				}

				File databaseFile = context.getDatabasePath(DB_NAME);
				if (!databaseFile.canWrite()) {
					databaseFile.setWritable(true);
				}
				String dbFilePath = databaseFile.getPath();
				String parentDir = dbFilePath.substring(0,
						dbFilePath.lastIndexOf('/'));
				File parentFile = new File(parentDir);
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				// Streams the input in 10000-byte chunks until read returns -1 at end of stream.
				FileOutputStream fos = new FileOutputStream(databaseFile);
				byte[] buffer = new byte[10000];
				int i = 0;
				while ((i = is.read(buffer)) > 0) {
					fos.write(buffer, 0, i);
				}
				fos.flush();
				fos.close();
				is.close();
				// Both values are saved only after the whole copy, so a copy that breaks off is
				// tried again on the next call.
				saveAddressLoaded(context, true);
				saveDbVersion(context, 633);
			} catch (Exception e) {
				Logger.errorTagged(LOG_TAG, "writeDatabaseToSqlite error" );
				e.printStackTrace();
				saveAddressLoaded(context, false);
				CrashReport.postCatchedException(e);
				ReportUtils.addLog("YYWE00002", "error", context.getClass().getName(),
						"拷贝地址数据库文件信息异常", new Gson().toJson(e.getMessage()));
				throw e;
			}
		}
	}

	/**
	 * Returns the code of the first row whose name matches exactly, at any level. It returns ""
	 * for an empty or null name, for no match and for any query error.
	 */
	private String getCodeByName(String name) {
		if (!TextUtils.isEmpty(name)) {
			SQLiteDatabase database = getReadableDatabase();
			Cursor cursor = null;
			try {
				String selection = "name=?";
				cursor = database.query(TABLE_NAME, ADDRESS_COLUMNS, selection,
						new String[] { name }, null, null,
						null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor
							.getColumnIndex(ADDRESS_COLUMNS[0]));
				}
			} catch (Exception e) {
			} finally {
				closeQuietly(cursor, database);
			}
		}
		return "";
	}
 
	/**
	 * Same query and read loop as queryCities, but each row becomes a map keyed by column name,
	 * with level stored as an Integer.
	 */
	private ArrayList<Map<String, Object>> queryCityMaps(String selection,
			String[] selectionArgs) {
		SQLiteDatabase database = getWritableDatabase();
		ArrayList<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
		Cursor cursor = database.query(TABLE_NAME, ADDRESS_COLUMNS, selection,
				selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				int level = cursor.getInt(cursor.getColumnIndex("level"));
				String parentCode = cursor.getString(cursor
						.getColumnIndex("parentCode"));
				map.put("code",code);
				map.put("name",name);
				map.put("level",level);
				map.put("parentCode",parentCode);
				cities.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.closeQuietly(cursor, database);
		}
		return cities;
	}

	/**
	 * Delegates to getCodeByName, so an empty string means no match.
	 */
	public String lookupCode(String name) {
		return getCodeByName(name);
	}

	/**
	 * Same lookup as lookupCode.
	 */
	public String lookupCodeByName(String name) {
		return getCodeByName(name);
	}

	/**
	 * 插入或更新数据库里的地址信息
	 * @param cities
	 */
	public void insertOrUpdateCities(List<AddressCityVO> cities) {
		// A null or empty list returns early, before any database is opened or transaction
		// started.
		if (cities ==null || cities.size()<=0) {
			return;
		}
		SQLiteDatabase database = getWritableDatabase();
		String code = "";
		String level = "";
		// All changes share one transaction: if the third city of five throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back the first two as well.
		database.beginTransaction();
		try {
			for (AddressCityVO city:cities) {
				code = city.code;
				level = String.valueOf(city.level);
				String selection = "code=? AND level=?";
				// A row is matched by the code and level pair, so one code at two levels counts as
				// two separate rows.
				Cursor cursor = database.query(TABLE_NAME, new String[] {"code","level"}, selection, new String[]{code,level}, null, null, null);
				if(cursor.moveToNext()){
					ContentValues values = toContentValues(city);
					// isDelete == 1 removes an existing match. A flagged record with no match
					// is ignored rather than inserted.
					if(city.isDelete==1){
						database.delete(TABLE_NAME, "code=? AND level=?", new String[]{code,level});
					}else{
						database.update(TABLE_NAME, values, selection, new String[]{code,level});
					}
				}else if(city.isDelete!=1){
					database.insert(TABLE_NAME, null, toContentValues(city));
				}
				// Each city's cursor is closed inside the loop, before the next query runs.
				if(cursor!=null){
					cursor.close();
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
	}

 
	/**
	 * 根据名字查询省
	 * @param name
	 */
	public SpecInfo findProvinceByName(String name){
		// Searches only level 1 rows and returns null when none has this exact name.
		SQLiteDatabase database = getWritableDatabase();
		SpecInfo specInfo =null;
		Cursor cursor = null;
		try {
			String selection = "name=? AND level=?";
			cursor = database.query(TABLE_NAME, ADDRESS_COLUMNS, selection, new String[]{name,"1"}, null, null, null,null);
			if (cursor.moveToNext()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				String realName = cursor.getString(cursor.getColumnIndex("name"));
				int level = cursor.getInt(cursor.getColumnIndex("level"));
				String parentCode = cursor.getString(cursor.getColumnIndex("parentCode"));
				specInfo = new SpecInfo(code,realName, level, parentCode); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			this.closeQuietly(cursor, database);
		}
		return specInfo;
	}
	
	public String lookupCodeForName(String name) {
		return getCodeByName(name);
	}

	

	/**
	 * level is passed as a string, such as "2", and bound as a query argument.
	 */
	public ArrayList<Map<String,Object>> queryCityMapsByParentAndLevel(String parentCode , String level) {
		return queryCityMaps("parentCode=? AND level=?", new String[] {
				parentCode,  level });
	}

	/**
	 * Children at level 2 of the given parent code.
	 */
	public ArrayList<SpecInfo> queryLevel2ByParent(String parentCode) {
		return queryCities("parentCode=? AND level=?", new String[] {
				parentCode, String.valueOf(2) });
	}

	/**
	 * Children at level 3 of the given parent code.
	 */
	public ArrayList<SpecInfo> queryLevel3ByParent(String parentCode ) {
		return queryCities("parentCode=? AND level=?", new String[] {
				parentCode, String.valueOf(3) });
	}
	
	/**
	 * Updates with no where clause, so every row of the version table gets the value; if the table
	 * has no row, nothing is written.
	 */
	public void updateDbVersion(long version){
		SQLiteDatabase database = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("version", version);
		Logger.infoTagged("wq", "insertDbVersion version="+version);
		try {
			database.update(VERSION_TABEL_NAEM, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询数据库版本号
	 * @return 数据库版本号
	 */
	public long queryStoredVersion(){
		// Stays 0 when the table has no row or the query fails; when there are several rows, the
		// last one read wins.
		long storeVersion = 0;
		SQLiteDatabase database = getReadableDatabase();
		try {
			Cursor cursor = database.query(VERSION_TABEL_NAEM, VERSION_COLUMNS, null, null, null, null,null);
			while (cursor.moveToNext()) {
				storeVersion = cursor.getLong(cursor.getColumnIndex("version")); 
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storeVersion;
	}

	/**
	 * Root areas are the rows whose parentCode is "0", at any level.
	 */
	public ArrayList<SpecInfo> queryRootCities() {
		return queryCities("parentCode=?", new String[] {
				String.valueOf("0") });
	}
	
	public ArrayList<Map<String, Object>>  queryRootCityMaps() {
		return queryCityMaps("parentCode=?", new String[] {
				String.valueOf("0") });
	}

	/**
	 * Position of the area with this code among the areas of that level under parentCode (as the
	 * area picker lists them), or -1 when it is not there.
	 */
	public int findIndex(String code, String parentCode, int level) {
		// For level 1 the parentCode argument is ignored and the root list is searched instead.
		ArrayList<SpecInfo> areas = level == 1 ? queryRootCities()
				: queryCities("parentCode=? AND level=?", new String[] { parentCode, String.valueOf(level) });
		for (int i = 0; i < areas.size(); i++) {
			if (areas.get(i).name.equals(code)) {
				return i;
			}
		}
		// -1 means no entry in the list matched.
		return -1;
	}

	/**
	 * Children at level 4 of the given parent code.
	 */
	public ArrayList<SpecInfo> queryLevel4ByParent(String parentCode) {
		return queryCities("parentCode=? AND level=?", new String[] {
				parentCode, String.valueOf(4) });
	}

}
