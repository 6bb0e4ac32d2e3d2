// Stand-in for the file selector library (not served on Maven Central): its file-type table.
package com.valvoria.fileselectorlib.utils;

import android.webkit.MimeTypeMap;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class Const {

    private Const() {
    }

    /** Extension (without the dot, any case) to MIME type, as the system's MIME table knows it; null when unknown. */
    public static final java.util.Map<String, String> a = new AbstractMap<String, String>() {
        @Override
        public String get(Object extension) {
            return extension == null ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toString().toLowerCase());
        }

        @Override
        public Set<Entry<String, String>> entrySet() {
            return Collections.emptySet();
        }
    };
}
