/*
 * Converts any object to float, int or long by parsing its toString(), returning the given default
 * on null or unparsable input.
 */
package cn.lansatec.util;

/**
 * 数据处理工具类
 */

public class CwUtils {

    /**
     * 数据强转
     */
    public static float toFloat(Object value, float defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // E.g. toFloat("1.5", 0f) gives 1.5, while toFloat("abc", 0f) prints the parse error
            // and returns 0f.
            defValue = Float.valueOf(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * 数据强转
     */
    public static int toInt(Object value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            // Integer.valueOf rejects decimals and values beyond int range, so toInt(2.5, 7)
            // returns 7.
            defValue = Integer.valueOf(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * 数据强转
     */
    public static long toLong(Object value, long defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            defValue = Long.valueOf(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
