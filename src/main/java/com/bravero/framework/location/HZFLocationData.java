/*
 * Mutable record of one location fix: coordinates, address parts, a time string, the kind of fix
 * and the provider's raw object. The fields are public and are also reached through getters and
 * setters. Each setter returns this, so a fix can be built in one chain, e.g. new
 * HZFLocationData().setLatitude(30.5).setLongitude(114.3).setLocType(LOC_TYPE.GPS).
 */
package com.bravero.framework.location;

public class HZFLocationData {

    /**
     * Nothing in this class ties the kind of fix to the other fields; producers set it explicitly,
     * and it stays null until they do.
     */
    public enum LOC_TYPE {
        GPS,
        NETWORK,
        OFFLINE,
        ERROR
    }

    /**
     * Unset coordinates stay 0.0, which cannot be told apart from a real position at 0,0 without
     * looking at locType.
     */
    public double latitude;
    public double longitude;

    public String desc;
    public String country;
    public String province;
    public String city;
    public String district;
    public String cityCode;
    /**
     * The time is kept as text, and no format is imposed here.
     */
    public String time;

    public LOC_TYPE locType;

    /**
     * Provider-specific payload with no type; consumers must cast it to whatever the provider
     * stored.
     */
    public Object raw;

    public double getLatitude() {
        return latitude;
    }

    public HZFLocationData setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public HZFLocationData setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getDesc() {
        return desc;
    }

    public HZFLocationData setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public HZFLocationData setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public HZFLocationData setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getCity() {
        return city;
    }

    public HZFLocationData setCity(String city) {
        this.city = city;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public HZFLocationData setDistrict(String district) {
        this.district = district;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public HZFLocationData setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getTime() {
        return time;
    }

    public HZFLocationData setTime(String time) {
        this.time = time;
        return this;
    }

    public LOC_TYPE getLocType() {
        return locType;
    }

    public HZFLocationData setLocType(LOC_TYPE locType) {
        this.locType = locType;
        return this;
    }

    public Object getRaw() {
        return raw;
    }

    public HZFLocationData setRaw(Object raw) {
        this.raw = raw;
        return this;
    }
}
