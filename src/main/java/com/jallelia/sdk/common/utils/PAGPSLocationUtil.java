/*
 * Returns the last known device location as strings, without requesting a new fix.
 */
package com.jallelia.sdk.common.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class PAGPSLocationUtil {
	
	/**
	 *
	 * @return a string array contains Latitude, Longitude, location provider 
	 */
	public static String[] getGPSLocation(Context context,String provider) {
		String lat, lng, locationProvider;
		String[] gpsLoaction = new String[3];
		Criteria crit = new Criteria();
		crit.setAccuracy(Criteria.ACCURACY_FINE);
		crit.setAltitudeRequired(false);
		crit.setBearingRequired(false);
		crit.setCostAllowed(true);
		crit.setPowerRequirement(Criteria.POWER_LOW);
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		
		Location location;
		// With no provider given, tries GPS, then network, then passive, keeping the first
		// non-null last-known fix and remembering which provider produced it.
		if(provider == null){
			locationProvider = LocationManager.GPS_PROVIDER;
			location = lm.getLastKnownLocation(locationProvider);
			if(location == null){
				locationProvider = LocationManager.NETWORK_PROVIDER;
				location = lm.getLastKnownLocation(locationProvider);
				if(location == null){
					locationProvider = LocationManager.PASSIVE_PROVIDER;
					location = lm.getLastKnownLocation(locationProvider);
				}
			}
		}else{
			locationProvider = provider;
			location = lm.getLastKnownLocation(provider);
		}
		// With no fix the array still has length three, but all entries are null.
		if (location == null) {
			return gpsLoaction;
		}
		// Coordinates become strings by concatenation, e.g. 31.2 becomes "31.2".
		lat = location.getLatitude()+"";
		lng = location.getLongitude()+"";

		gpsLoaction[0] = lat;
		gpsLoaction[1] = lng;
		gpsLoaction[2] = locationProvider;

		return gpsLoaction;
	}

}
