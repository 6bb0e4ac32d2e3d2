package com.melvotra.android.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

public final class StringUtils {

    /**
     * Event names: letters, digits, '_', '-' and '.', optionally after a leading '$' (the SDK's
     * own events), starting with a letter or '_'.
     */
    public static final Pattern VALID_NAME = Pattern.compile("^\\$?[A-Za-z_][A-Za-z0-9_.\\-]*$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isValidName(String name) {
        return name != null && VALID_NAME.matcher(name).matches();
    }

    /**
     * Screen names and titles: null becomes "", line breaks become spaces, outer blanks go.
     */
    public static String sanitize(String s) {
        if (s == null) {
            return "";
        }
        return s.replace('\r', ' ').replace('\n', ' ').trim();
    }

    public static String normalize(String screenName) {
        return sanitize(screenName);
    }

    public static String getTitle(String title) {
        return title == null ? "" : sanitize(title);
    }

    /**
     * "a.b.Outer$Inner" gives "Inner"; "a.b.C" gives "C".
     */
    public static String getSimpleClassName(String className) {
        if (className == null) {
            return "";
        }
        String name = className.substring(className.lastIndexOf('.') + 1);
        return name.substring(name.lastIndexOf('$') + 1);
    }

    public static String lineSeparator() {
        return System.getProperty("line.separator", "\n");
    }

    /**
     * Decodes with the named charset, or UTF-8 when it is empty or unknown.
     */
    public static String decodeBytes(byte[] bytes, String charsetName) {
        if (bytes == null) {
            return null;
        }
        Charset charset = Charset.forName("UTF-8");
        try {
            if (!isBlank(charsetName) && Charset.isSupported(charsetName.trim())) {
                charset = Charset.forName(charsetName.trim());
            }
        } catch (RuntimeException ignored) {
        }
        return new String(bytes, charset);
    }

    public static boolean isTextContentType(String contentType) {
        if (contentType == null) {
            return false;
        }
        String type = contentType.toLowerCase();
        return type.startsWith("text/") || type.contains("json") || type.contains("xml")
                || type.contains("x-www-form-urlencoded");
    }

    /**
     * Body text as recorded: null becomes "".
     */
    public static String formatBody(String body) {
        return body == null ? "" : body;
    }
}
