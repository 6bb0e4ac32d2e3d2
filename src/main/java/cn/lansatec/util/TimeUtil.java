package cn.lansatec.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Now as yyyyMMddHHmmssSSS, e.g. 20231122153000123; fit for log lines and folder names.
     */
    public static String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    public static String formatNow(SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date());
        }
    }
}
