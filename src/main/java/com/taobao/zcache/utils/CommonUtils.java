package com.taobao.zcache.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtils {
    /**
     * An HTTP date ("Tue, 15 Nov 1994 08:12:31 GMT") in ms, or 0 if it does not parse.
     */
    public static long parseDateTime(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
