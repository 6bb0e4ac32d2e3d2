/*
 * Checks whether three map apps are installed and launches driving directions in one of them
 * through its own URI scheme, pinned to its package. Install checks look up package info through
 * the top activity and report false when there is none. Each open method appends the origin only
 * when its latitude is non-zero, then always appends the destination.
 */
package com.bravero.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bravero.im.helper.ActivityHelper;

/**
 * 第三方地图导航：是否安装，打开导航。
 */
public class MapUtil {

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PN_BAIDU_MAP);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PN_GAODE_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PN_TENCENT_MAP);
    }

    private static boolean isInstalled(String packageName) {
        // With no top activity the answer is false even when the app is installed.
        Context context = ActivityHelper.INSTANCE.getTopActivity();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openBaiDuNavi(Activity activity, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving");
        // Only slat is tested, so slat 0 drops the origin whatever slon is.
        if (slat != 0) {
            // Names are percent-encoded with Uri.encode, while coordinates are appended as Java's
            // double text, so 31.23 stays 31.23.
            uri.append("&origin=latlng:").append(slat).append(',').append(slon).append("|name:").append(Uri.encode(sname));
        }
        uri.append("&destination=latlng:").append(dlat).append(',').append(dlon).append("|name:").append(Uri.encode(dname));
        open(activity, uri.toString(), PN_BAIDU_MAP);
    }

    public static void openGaoDeNavi(Activity activity, double slat, double slon, String sname,
                                     double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan?sourceApplication=bravero");
        if (slat != 0) {
            // The origin uses separate slat and slon parameters after sname.
            uri.append("&sname=").append(Uri.encode(sname)).append("&slat=").append(slat).append("&slon=").append(slon);
        }
        uri.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(Uri.encode(dname))
                .append("&dev=0&t=0");
        open(activity, uri.toString(), PN_GAODE_MAP);
    }

    public static void openTencentMap(Activity activity, double slat, double slon, String sname,
                                      double dlat, double dlon, String dname) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=bravero");
        if (slat != 0) {
            // The coordinates go in as a comma-joined latitude,longitude pair in fromcoord and
            // tocoord.
            uri.append("&from=").append(Uri.encode(sname)).append("&fromcoord=").append(slat).append(',').append(slon);
        }
        uri.append("&to=").append(Uri.encode(dname)).append("&tocoord=").append(dlat).append(',').append(dlon);
        open(activity, uri.toString(), PN_TENCENT_MAP);
    }

    private static void open(Activity activity, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the package sends the URI to that app only; if it is missing, startActivity
        // throws ActivityNotFoundException, so callers check the matching install method first.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
