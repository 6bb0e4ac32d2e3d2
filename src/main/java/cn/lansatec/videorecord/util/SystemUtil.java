/*
 * Gives the device model name from Build.MODEL.
 */
package cn.lansatec.videorecord.util;

import android.os.Build;

public class SystemUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
