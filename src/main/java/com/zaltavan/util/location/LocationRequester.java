/*
 * Delivers a network location fix as a LocationInfo to a caller-supplied callback and then stops
 * the client. The listener is registered once in the constructor, and the client uses the same
 * battery-saving, no-GPS, address-enabled options as LocationManager.
 */
package com.zaltavan.util.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationRequester {

	public static interface LocationCallback {

		void onLocated(LocationInfo location);

	}

	private LocationCallback callback;
	private LocationClient locationClient;

	public LocationRequester(Context context, LocationCallback callback) {
		this.locationClient = new LocationClient(context);
		this.callback = callback;

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			
		option.setOpenGps(false);
		option.setIsNeedAddress(true);
		
		option.setCoorType("gcj02");
			
		option.setScanSpan(5000);
		option.setNeedDeviceDirect(false);
			
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new LocationReceiver());
	}

	/**
	 * A first call only starts the client and returns, relying on the started client to report
	 * fixes through LocationReceiver; later calls made while it runs ask for an immediate fix.
	 */
	public void requestLocation() {
		if (locationClient == null) {
			return;
		}
		if (!locationClient.isStarted()) {
			locationClient.start();
			return;
		}
		locationClient.requestLocation();
	}

	public void stopLocation() {
		if (locationClient == null) {
			return;
		}
		locationClient.stop();
	}

	public class LocationReceiver extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Only non-null network fixes are reported, and only when a callback is set; stopping
			// afterwards means the next requestLocation starts the client again.
			if (callback != null && bdLocation != null
					&& bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
				LocationInfo locationInfo = new LocationInfo(
						bdLocation.getProvince(), bdLocation.getCity(),
						bdLocation.getDistrict());
				callback.onLocated(locationInfo);
				stopLocation();
			}
		}
	}
}
