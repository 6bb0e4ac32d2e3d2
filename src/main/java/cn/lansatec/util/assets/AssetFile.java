/*
 * Models an asset entry as a relative path plus its last path segment, built from a parent path
 * and a child name joined with the platform separator; a null path becomes "" so neither field is
 * ever null.
 */
package cn.lansatec.util.assets;

import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;

public class AssetFile {
    public final String path;
    public final String name;

    public AssetFile() {
        this("");
    }

    /**
     * Returns the text after the last separator, or the whole path when there is none because
     * lastIndexOf gives -1; e.g. "fonts/a.ttf" gives "a.ttf".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf(File.separatorChar) + 1, path.length());
    }

    /**
     * An empty or null parent returns the child unchanged, so top-level entries get no leading
     * separator: ("", "x") gives "x" and ("fonts", "x") gives "fonts/x".
     */
    public static String joinPath(String parent, String child) {
        if (TextUtils.isEmpty(parent)) {
            return child;
        }
        return parent + File.separator + child;
    }

    public AssetFile(String path) {
        if (path == null) {
            path = "";
        }
        this.path = path;
        this.name = getFileName(path);
    }

    public AssetFile(String parent, String child) {
        this(joinPath(parent, child));
    }

    public AssetFile(AssetFile parent, String child) {
        this(parent.getPath(), child);
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }
    
    public static class SystemAssetFileFilter implements AssetFileFilter {
        public SystemAssetFileFilter() {
            Arrays.asList(new String[]{"device_features", "huangli.idf", "hybrid", "images", "keys", "license", "operators.dat", "pinyinindex.idf", "sounds", "telocation.idf", "webkit", "xiaomi_mobile.dat"});
        }
    }

    public interface AssetFileFilter {

    }
}
