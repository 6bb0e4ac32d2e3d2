/*
 * Mutable header name and value; both public fields may change after construction.
 */
package com.melvotra.android.network;

public class HeaderPair {
    public String name;
    public String value;

    public HeaderPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
