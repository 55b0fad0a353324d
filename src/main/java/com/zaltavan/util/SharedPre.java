/*
 * Typed get and set wrappers over the app's default SharedPreferences. Each setter writes one key
 * and calls commit(), which writes to disk synchronously before returning. Each getter returns a
 * fixed default when the key is absent. Keys are plain string literals, so a getter and its setter
 * only see each other's value if the spelling matches exactly.
 */
package com.zaltavan.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPre {

	/**
	 * The key is spelled frist in both methods. Changing it in only one would lose the stored
	 * flag.
	 */
	public static void setFrist(Context context,boolean issave){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("frist", issave).commit();
	}
	
	public static boolean getFrist(Context context){
		// Defaults to true, so it reads true until setFrist stores false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("frist", true);
	}
	
	public static void setWenYaoClassifyTime(Context context,long time){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("wenyao_classify_time", time).commit();
	}
	
	public static long getWenYaoClassifyTime(Context context){
		// -1 means no time has been saved yet, so callers can tell a missing value from a real
		// one.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong("wenyao_classify_time", -1);
	}
	
	public static int getIndexOfCartDB(Context context){
		// Defaults to 0 when no index has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("cart_index", 0);
	}
	public static void setIndexOfCartDB(Context context,int index){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cart_index", index).commit();
	}
	
	public static String getCityOfLocation(Context context){
		// An empty string means no city is stored. CurrentLocation writes this from the geocoder's
		// locality.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("location_city", "");
	}
	
	public static void setCityOfLocation(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("location_city", value).commit();
	}
	
	public static String getProvinceOfLocation(Context context){
		// CurrentLocation first stores the geocoder's admin area here, then replaces it with the
		// matched province list name.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("location_province", "");
	}
	
	public static void setProvinceOfLocation(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("location_province", value).commit();
	}
	
	//当前所在省份的ID
	public static String getProvinceID(Context context){
		// Written by CurrentLocation.onGetAllProvinceSuccess together with provincename. It stays
		// empty until that runs.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("provinceid", "");
	}
	
	public static void setProvinceID(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("provinceid", value).commit();
	}
	
	//当前所在省份的名称
	public static void setProvinceName(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("provincename", value).commit();
	}
	
	public static String getProvinceName(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("provincename", "");
	}
	
	//保存token
	public static String getYaowangToken(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("yaowang_token", "");
	}
	
	public static void setYaowangToken(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("yaowang_token", value).commit();
	}
	
	//保存登录后的用户ID
	public static String getZaltavanLoginUid(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("zaltavan_loginuid", "");
	}
	
	public static void setZaltavanLoginUid(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("zaltavan_loginuid", value).commit();
	}
	
	public static String getLoginName(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("loginname", "");
	}
	
	public static void setLoginName(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("loginname", value).commit();
	}
	
	public static String getLoginPwd(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("loginpwd", "");
	}
	
	public static void setLoginPwd(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("loginpwd", value).commit();
	}
	
	public static void setNetDatatoCache(Context context,String key,String value){
		// Prefixing keys with cache keeps them apart from the fixed keys above. For example, key
		// MsgAllProvince is stored as cacheMsgAllProvince.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cache"+key, value).commit();
	}
	
	public static String getNetDatatoCache(Context context,String key){
		// Returns an empty string when nothing is cached, which is the same value
		// clearNetDatatoCache writes.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("cache"+ key, "");
	}
	
	public static void setIMEI(Context context,String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("imei", value).commit();
	}
	public static String getIMEI(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("imei", "");
	}
	
	//清空网络数据缓存
	public static void clearNetDatatoCache(Context context){
		// Clears entries by writing empty strings rather than removing keys. Only these six keys
		// are reset, so a new cached message type must be added here too.
		setNetDatatoCache(context,"MsgAllProvince","");
		setNetDatatoCache(context,"MsgGetHomeHotPointList","");
		setNetDatatoCache(context,"MsgGetGroupGuide","");
		setNetDatatoCache(context,"MsgGetCityList","");
		setNetDatatoCache(context,"MsgGroupList","");
		setNetDatatoCache(context,"MsgGroupList_ex_url","");
	}
}
