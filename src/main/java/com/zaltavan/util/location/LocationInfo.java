package com.zaltavan.util.location;

/**
 * Where the device was located: province, city and district names as the location service reports them.
 */
public class LocationInfo {

    public final String province;
    public final String city;
    public final String district;

    public LocationInfo(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
