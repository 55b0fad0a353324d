/*
 * Resolves the device's province and city and stores them in shared preferences. start() reads the
 * last known network location once, then subscribes to network updates. Each fix is
 * reverse-geocoded, and the first fix that yields an address stops the updates. After saving the
 * names it requests the full province list. onGetAllProvinceSuccess then matches the stored
 * province name against that list and saves the list's name and ID. The other listener callbacks
 * do nothing, so a failed province request leaves the geocoder's names in place.
 */
package com.zaltavan.util;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.msg.getallprovince.GetAllProvinceAction;
import com.zaltavan.module.wenyao.msg.getallprovince.IAllProvinceListener;
import com.zaltavan.module.wenyao.msg.getallprovince.MsgAllProvince;
import com.zaltavan.network.HttpMessage;

import java.io.IOException;
import java.util.List;

/********************************************************************** 
 * 功能描述：获得当前所在地信息
 **********************************************************************/
public class CurrentLocation implements IAllProvinceListener{
	private Context mContext;
	private String locationCityName="";
	private String locationProvinceName="";
	// 获取LocationManager对象
	private LocationManager locationManager;
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            调用的对象
	 */
	public CurrentLocation(Context context) {
		mContext = context;
	}
	
	public void start() {
		String serviceName = Context.LOCATION_SERVICE;
		locationManager = (LocationManager) mContext
				.getSystemService(serviceName);

		String provider = LocationManager.NETWORK_PROVIDER;
		Criteria criteria = new Criteria();

		// 获得精准的位置，不要求海拔数据和方位数据，允许产生费用，电池消耗级别为低
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// The last known location is used only while this instance has not yet resolved a city.
		if(locationCityName.equals("")){
			Location location = locationManager.getLastKnownLocation(provider);
			updateWithNewLocation(location);
		}
		
		// Updates arrive at most every 2000 ms and only after 10 m of movement.
		locationManager.requestLocationUpdates(provider, 2000, 10,
				locationListener);
		Log.d("当前位置","启动");
	}
	
	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Unsubscribes only when geocoding produced an address, so failed lookups keep
			// listening.
			if (updateWithNewLocation(location)) {
				locationManager.removeUpdates(locationListener);
			}
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	// 更新信息
	private boolean updateWithNewLocation(Location location) {
		// Returns true only when a non-null location geocodes to at least one address. Null
		// locations and geocoder IOExceptions return false.
		if (location != null) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			Geocoder geocoder = new Geocoder(mContext);
			List<Address> addList = null;
			
			try {
				addList = geocoder.getFromLocation(lat, lng, 1);
			} catch (IOException e) {
				return false;
			}
			if (addList != null && addList.size() > 0) {
				for (int i = 0; i < addList.size(); i++) {
					Address ad = addList.get(i);
					locationCityName = ad.getLocality();
					locationProvinceName = ad.getAdminArea();
					SharedPre.setProvinceOfLocation(mContext, locationProvinceName);
					SharedPre.setCityOfLocation(mContext, locationCityName);
					Log.d("当前位置",locationProvinceName+locationCityName);
				}
				
				//获取所有省份，看当前所在地
				GetAllProvinceAction action = new GetAllProvinceAction(this, false);
				action.execute();
				
				return true;
			}
		}
		return false;
	}

	@Override
	public void onNeedLogin(String message) {
		
	}

	@Override
	public void onSystemError(String message) {
		
	}

	@Override
	public void onError(String message, HttpMessage httpMessage) {
		
	}

	@Override
	public void onRetry(AbstractAction action) {
		
	}

	@Override
	public void onOtherResult(int code, String message) {
		
	}

	@Override
	public void onGetAllProvinceSuccess(MsgAllProvince msg) {
		// Example: a stored name "Guangdong Province" matches an item named "Guangdong" by prefix.
		// If no item name is a prefix, i reaches the list size, name is cleared and the first item
		// is used.
		int indx=0;
		int i;
		String name = SharedPre.getProvinceOfLocation(mContext);
		//根据获得的省份信息来获取省份ID
		for(i=0;i<msg.items.size();i++){
			if(name.startsWith(msg.items.get(i).name)){
				indx=i;
				break;
			}
		}
		if(i==msg.items.size()) name="";
		if(name.equals("")){
			indx=0;
		}
		
		name = msg.items.get(indx).name;
		SharedPre.setProvinceOfLocation(mContext, name);
		SharedPre.setProvinceID(mContext, msg.items.get(indx).id);
		SharedPre.setProvinceName(mContext, name);
	}

	@Override
	public boolean isFinishing() {
		return false;
	}
}
