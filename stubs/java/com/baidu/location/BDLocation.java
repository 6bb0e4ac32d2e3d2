// Stand-in for the Baidu location SDK (not served): one location result. Coordinates, accuracy and
// time come from the device's fix; address, description and POIs need the vendor's geocoder
// server, which can't be had, so they come back null.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

    /** Fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** No usable source: no enabled provider, or the location permission is missing. */
    public static final int TypeCriteriaException = 62;
    /** Fix from the network (or any provider other than GPS). */
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private int locType;
    private String time;
    private final Address address = new Address();

    public BDLocation() {
    }

    BDLocation(android.location.Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.getAccuracy();
        locType = android.location.LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? TypeGpsLocation : TypeNetWorkLocation;
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
    }

    static BDLocation failed(int locType) {
        BDLocation location = new BDLocation();
        location.locType = locType;
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public String getLocationID() {
        return null;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCountry() {
        return address.country;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    public String getStreetNumber() {
        return address.streetNumber;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<?> getPoiList() {
        return null;
    }
}
