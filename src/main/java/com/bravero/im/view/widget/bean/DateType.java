/*
 * Each constant's format string also decides which wheels DatePicker shows, by testing it for
 * single letters.
 */
package com.bravero.im.view.widget.bean;

/**
 * 日期选择的类型，format 为结果的格式。
 */
public enum DateType {
    TYPE_ALL("yyyy-MM-dd HH:mm:ss"),
    TYPE_YMDHM("yyyy-MM-dd HH:mm"),
    TYPE_YMDH("yyyy-MM-dd HH"),
    TYPE_YMD("yyyy-MM-dd"),
    TYPE_YM("yyyy-MM"),
    TYPE_YM2("yyyyMM"),
    TYPE_HM("HH:mm");

    private final String format;

    DateType(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    boolean has(char field) {
        // The test is case-sensitive: 'M' for month does not count as 'm' for minute, so TYPE_YM
        // has no minute wheel.
        return format.indexOf(field) >= 0;
    }

    public boolean hasYear() {
        return has('y');
    }

    public boolean hasDay() {
        return has('d');
    }

    public boolean hasHour() {
        return has('H');
    }

    public boolean hasMinute() {
        return has('m');
    }
}
