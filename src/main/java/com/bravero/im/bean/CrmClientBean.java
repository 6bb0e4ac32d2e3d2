/*
 * Holds one client record: a latitude and longitude pair, a cover rate, two customer counts, a
 * corporate name, an address, a flag type and a distance. Each getter returns its public field as
 * stored, and each setter writes it with no range or null check. Callers can also read and write
 * the fields directly, bypassing the accessors.
 */
package com.bravero.im.bean;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a primitive or a String, so Java serialization
 * writes all of them with the object.
 */
public class CrmClientBean implements Serializable {

    public double latitude;
    public double longitude;
    public double coverRate;
    public int signCustNum;
    public int tarCustNum;
    public String corpName;
    public String address;
    public String flagType;
    public double distance;

    public String getAddress() {
        return address;
    }

    public String getCorpName() {
        return corpName;
    }

    public double getCoverRate() {
        return coverRate;
    }

    public double getDistance() {
        return distance;
    }

    public String getFlagType() {
        return flagType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSignCustNum() {
        return signCustNum;
    }

    public int getTarCustNum() {
        return tarCustNum;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setCoverRate(double coverRate) {
        this.coverRate = coverRate;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setFlagType(String flagType) {
        this.flagType = flagType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSignCustNum(int signCustNum) {
        this.signCustNum = signCustNum;
    }

    public void setTarCustNum(int tarCustNum) {
        this.tarCustNum = tarCustNum;
    }
}
