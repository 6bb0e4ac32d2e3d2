/*
 * Shared status-code tests, content-type rules and limits used when capturing HTTP bodies.
 */
package com.melvotra.android.network;

import com.melvotra.android.util.Logger2;

import okhttp3.MediaType;

public class NetworkUtils {

    public static boolean isSuccessCode(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    public static boolean isRedirectCode(int statusCode) {
        return statusCode >= 300 && statusCode < 400;
    }

    public static boolean isSuccessOrRedirect(int statusCode) {
        return isSuccessCode(statusCode) || isRedirectCode(statusCode);
    }

    /**
     * name is the main type and value the subtype. For example, application/xml passes through
     * "xml", and application/octet-stream fails.
     */
    public static boolean isRecordableContentType(HeaderPair contentType) {
        if (contentType == null) {
            return false;
        }

        Logger2.debug(Logger2.TAG, "content type is:" + contentType.name);

        if ("text".equalsIgnoreCase(contentType.name) ||
                "image".equalsIgnoreCase(contentType.name)) {
            return true;
        }

        String value = contentType.value.toLowerCase();
        return value.contains("json") || value.contains("xml");
    }

    /**
     * Returns null instead of throwing for a malformed string.
     */
    public static MediaType parseMediaType(String ct) {
        try {
            return MediaType.parse(ct);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 500 KiB is 512000 bytes; readers request one byte more so they can detect larger bodies.
     */
    public static final int MAX_BODY_SIZE = 500 * 1024;

    public static final String CONTENT_TYPE_HEADER = "Content-Type";

    public static final String CHARSET_HEADER = "Charset";

    /**
     * Six hours in milliseconds: 21600000.
     */
    public static final long CACHE_EXPIRY_MS = 6 * 3600000;
}
