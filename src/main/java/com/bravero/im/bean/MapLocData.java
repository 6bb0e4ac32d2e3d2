/*
 * Holds one location entry: latitude, longitude, an address and address name, a numeric distance
 * with a separate distanceFlag string, a type and an otherMessage string. It is Serializable, and
 * each accessor reads or writes its public field with no checks.
 */
package com.bravero.im.bean;

import java.io.Serializable;

public class MapLocData implements Serializable  {
    public String otherMessage;
    /**
     * A string kept apart from distance; nothing here updates one when the other changes.
     */
    public String distanceFlag;
    public double distance;
    public String address;
    public String addressName;
    /**
     * Both coordinates default to 0.0, so an unset entry reads as the point 0,0 rather than as
     * missing.
     */
    public double latitude;
    public double longitude;
    public String type;

    public String getAddress() {
        return address;
    }

    public String getAddressName() {
        return addressName;
    }

    public double getDistance() {
        return distance;
    }

    public String getDistanceFlag() {
        return distanceFlag;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOtherMessage() {
        return otherMessage;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistanceFlag(String distanceFlag) {
        this.distanceFlag = distanceFlag;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOtherMessage(String otherMessage) {
        this.otherMessage = otherMessage;
    }

    public void setType(String type) {
        this.type = type;
    }
}
