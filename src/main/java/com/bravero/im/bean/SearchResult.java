/*
 * Plain bean; the coordinates are kept as strings, so parsing them into numbers is left to the
 * reader.
 */
package com.bravero.im.bean;

/**
 * 地图搜索结果：名称、地址和经纬度（字符串，与页面传入的 JSON 一致）。
 */
public class SearchResult {
    private String name;
    private String addressName;
    /**
     * No range or format check is made here, so a value such as "91" is stored as it is.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
