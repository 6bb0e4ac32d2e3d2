// Stand-in for the bither image compression library (not served on Maven Central): its file helpers.
package net.bither.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class FileUtil {

    private static File compressDir;

    private FileUtil() {
    }

    /** The source of a compression as a file: a file Uri as it is, a content Uri copied to the cache; null if unreadable. */
    public static File b(Context context, Uri uri) {
        compressDir = b(context);
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.isFile() ? file : null;
        }
        File copy = new File(context.getCacheDir(), "compress_src_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (IOException e) {
            return null;
        }
    }

    /** The folder compressed images go to. */
    public static File b() {
        return compressDir;
    }

    static File b(Context context) {
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        return dir;
    }

    /** A byte count as text, such as 1.5 MB. */
    public static String a(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f KB", size / 1024f);
        }
        return String.format(Locale.ROOT, "%.1f MB", size / 1024f / 1024f);
    }
}
