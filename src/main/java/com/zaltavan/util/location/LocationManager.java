/*
 * Obtains a network location fix through the Baidu LocationClient and publishes it into static
 * AppConfig fields, falling back to fixed default values when the fix lacks a province or city.
 * Callers construct it, pass a Handler to setHandler, then call startLocation. The listener hands
 * the fix to a worker thread, where handleLocation unregisters and stops the client and resolves
 * the city code and province record through AddressDbHelper. It then sends a Message whose what is
 * R.id.baidu_location_callback and whose obj is the matched province name or null.
 */
package com.zaltavan.util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenlavel.android.core.GlobalUser;
import com.zaltavan.R;
import com.zaltavan.bean.SpecInfo;
import com.zaltavan.db.AddressDbHelper;
import com.zaltavan.library.log.ThreadManager;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.AppInfo;

public class LocationManager {
	
	private AddressDbHelper dbHelper;
	private LocationClient locationClient;
	private LocationListener listener;
	private Handler callbackHandler;
	private Context context;

	/**
	 * The client and listener are built only when AppInfo.getAppContext() is non-null; otherwise
	 * both stay null. Address lookup has to stay on because handleLocation reads province, city
	 * and district from the fix, and the 5000 ms scan span keeps fixes arriving until one is
	 * handled.
	 */
	public LocationManager(Context context) {
		this.context = context;
		dbHelper = AddressDbHelper.getInstance(context);
		android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
		if(AppInfo.getAppContext() != null){
			locationClient = new LocationClient(AppInfo.getAppContext());
			listener = new LocationListener();
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			
			option.setOpenGps(false);
			option.setIsNeedAddress(true);
			option.setCoorType("gcj02");
			
			option.setScanSpan(5000);
			option.setNeedDeviceDirect(false);
			locationClient.setLocOption(option);
		}
	}
	
	/**
	 * Runs on an executor thread. Unregistering and stopping first keeps further fixes from
	 * arriving once one is handled, and the client reference is then dropped. With no handler set,
	 * nothing beyond stopping happens and AppConfig is left unchanged.
	 */
	private void handleLocation(BDLocation location){
		if(locationClient != null){
			locationClient.unRegisterLocationListener(listener);
		}
		
		if(locationClient != null && locationClient.isStarted()){
			locationClient.stop();
			locationClient = null;
		}
					
		String provinceName = null;
		if (callbackHandler != null) {
			Message m = new Message();
			m.what = R.id.baidu_location_callback;
			
			if(location != null && !com.blankj.utilcode.util.StringUtils.isEmpty(location.getProvince()) && !com.blankj.utilcode.util.StringUtils.isEmpty(location.getCity())){
				provinceName = location.getProvince();
				AppConfig.defaultLongitude = location.getLongitude();
				AppConfig.defaultLatitude = location.getLatitude();
				AppConfig.defaultProvinceCity = location.getProvince();
				AppConfig.locationCity = location.getCity();
				AppConfig.locationCounty = location.getDistrict();
				AppConfig.currentCityName = location.getCity();
				AppConfig.homeCity = location.getProvince();
			} else {
				// 定位失败时使用默认位置
				AppConfig.defaultLongitude = 121.473701;
				AppConfig.defaultLatitude = 31.230416;
				AppConfig.defaultProvinceCity = "上海市";
				AppConfig.locationCity = "上海市";
				AppConfig.locationCounty = "浦东新区";
				provinceName = "上海";
			}				
			String[] provinces = AppInfo.getProvinceNames();
			String m_province = null;
			// Every entry is tested and the last one contained in provinceName wins; for example,
			// if provinceName is "AB" and the list holds "A", m_province becomes "A".
			for (int i = 0; i < provinces.length; i++) {
				if (provinceName != null && provinceName.contains(provinces[i])) {
					m_province = provinces[i];
				}
			}
			
			if(!TextUtils.isEmpty(AppConfig.locationCity)){
				AppConfig.locationCityCode = getCityCode(AppConfig.locationCity);
			}
			
			// With no match the message carries a null obj, and locationProvinceId and the user's
			// province id keep their previous values.
			if (m_province != null) {
				SpecInfo specInfo = findRegion(m_province);
				if(specInfo != null){
					AppConfig.locationProvinceId =  specInfo.name;
					GlobalUser.sharedInstance().setProvinceId(specInfo.name);
				}
				m.obj = m_province;
			} else {
				m.obj = null;
			}
			callbackHandler.sendMessage(m);
		}
	}

	public SpecInfo findRegion(String name){
		return dbHelper.findProvinceByName(name);
	}

	/**
	 * Without coarse location permission it returns silently, so no message is ever sent. The
	 * listener is registered on every call, and a stopped client is started before requestLocation
	 * asks for an immediate fix. Any exception is printed and swallowed.
	 */
	public void startLocation() {
		try {
			if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			locationClient.registerLocationListener(listener);
			if(!locationClient.isStarted()){
				locationClient.start();
			} 
			if(locationClient != null && locationClient.isStarted()){
				locationClient.requestLocation();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHandler(Handler h) {
		this.callbackHandler = h;
	}

	public void stopLocation() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}

	public String getCityCode(String cityName){
		return dbHelper.lookupCodeForName(cityName);
	}

	private class LocationListener extends BDAbstractLocationListener {
		/**
		 * Only network-type fixes are handled; other types are ignored and the client keeps
		 * scanning. A failure during handling retries with null, which takes the default-location
		 * branch.
		 */
		@Override
		public void onReceiveLocation(final BDLocation bdLocation) {
			ThreadManager.getInstance().getCommonExecutor().execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (bdLocation == null) {
							return;
						}
						if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
							handleLocation(bdLocation);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handleLocation(null);
					}
				}
			});
		}
	}
}
