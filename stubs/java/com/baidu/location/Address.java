// Stand-in for the Baidu location SDK (not served): the address of a fix. With no geocoder server
// here every part stays null.
package com.baidu.location;

public final class Address {

    public final String address = null;
    public final String country = null;
    public final String province = null;
    public final String city = null;
    public final String district = null;
    public final String street = null;
    public final String streetNumber = null;

    Address() {
    }
}
