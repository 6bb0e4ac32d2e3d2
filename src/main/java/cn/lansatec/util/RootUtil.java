package cn.lansatec.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Runtime environment check: su binaries in the usual places, a test-keys build and, when asked,
 * a busybox binary.
 */
public class RootUtil {

    public static final String[] BIN_DIRS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    public static boolean isRooted(Context context, boolean checkBusyBox) {
        return getRootScoreWeighted(context, true, checkBusyBox) > 0;
    }

    /**
     * 0 when not checked or nothing found; otherwise 50 for su, 30 for test-keys and 20 for
     * busybox (when checked), added up.
     */
    public static int getRootScoreWeighted(Context context, boolean check, boolean checkBusyBox) {
        if (!check) {
            return 0;
        }
        int score = 0;
        if (hasBinary("su")) {
            score += 50;
        }
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            score += 30;
        }
        if (checkBusyBox && hasBinary("busybox")) {
            score += 20;
        }
        return score;
    }

    public static boolean hasBinary(String name) {
        for (String dir : BIN_DIRS) {
            if (new File(dir + name).exists()) {
                return true;
            }
        }
        return false;
    }
}
