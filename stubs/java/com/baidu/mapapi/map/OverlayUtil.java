// Stand-in for the Baidu map SDK (not served): the overlay-upgrade switch. The stand-in map has no
// overlay renderer to upgrade, so the setting is only kept.
package com.baidu.mapapi.map;

public final class OverlayUtil {

    private static boolean overlayUpgrade = true;

    private OverlayUtil() {
    }

    public static void setOverlayUpgrade(boolean upgrade) {
        overlayUpgrade = upgrade;
    }
}
