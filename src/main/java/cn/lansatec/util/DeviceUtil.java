/*
 * Caches the device model from Build.MODEL and tests it against fixed model names, so callers can
 * branch on those devices.
 */
package cn.lansatec.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备型号信息
 */
public class DeviceUtil {
    //设备型号
    public static String mModel;

    //获取设备型号信息
    public static String getModel() {
        // The cache is read again whenever it is null or empty; a non-empty value placed in mModel
        // replaces the real model in every check.
        if (TextUtils.isEmpty(mModel)) {
            mModel = Build.MODEL;
        }
        return mModel;
    }

    public static boolean isModelA5101() {return "A5101".equals(getModel());}

    public static boolean isModelCmrAl09() {
        return "CMR-AL09".equals(getModel());
    }

    public static boolean isModelScmAl09() {
        return "SCM-AL09".equals(getModel());
    }

    public static boolean isModelLenovoTab2() {
        return "Lenovo TAB 2 A10-70LC".equals(getModel());
    }

    public static boolean isModelRk3288() {
        return "rk3288_mtb818".equals(getModel());
    }

    public static boolean isModelY7301() {
        return "Y7301".equals(getModel());
    }
}
