/*
 * Holds one serializable day: year, month, day and an optional scheme label and colour. Because
 * equals is not overridden, other code compares days through the toString key.
 */
package com.bravero.im.view.calendar;

import java.io.Serializable;
import java.util.Locale;

/**
 * 日历上的一天，可带标记（scheme 文字和颜色）。toString() 为 yyyyMMdd，用作标记表的键。
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the digits ASCII, and zero-padding makes month 3, day 5 read 0305, so
        // equal dates give equal keys.
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
