/*
 * Copies an asset tree out of an AssetManager into a filesystem directory. copyFromAssets wraps
 * the source path in an AssetFile and starts copyAssetEntry, which lists the entry. An empty
 * listing is treated as a file and passed to copyFile. Otherwise a directory with the entry's name
 * is made under the target, and each child recurses into it. A call returns true only when every
 * nested copy succeeded and no IOException occurred.
 */
package cn.lansatec.util.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    public static boolean copyFromAssets(Context context, String assetsSourceDir, String targetDir) {
        return copyAssetEntry(context.getAssets(), new AssetFile(assetsSourceDir), new File(targetDir));
    }

    public static boolean copyAssetEntry(AssetManager assetManager, AssetFile assetEntry, File targetDir) {
        try {
            File target = new File(targetDir.getAbsolutePath(), assetEntry.getName());
            String srcPath = assetEntry.getPath();
            String[] arr = assetManager.list(srcPath);
            // AssetManager.list gives an empty array for a plain file, so zero children means the
            // entry is copied as one file.
            if (arr.length <= 0) {
                return copyFile(assetManager, srcPath, target);
            }
            // An existing directory is reused; if one cannot be created, this branch stops and
            // reports false.
            if (!target.exists() && !target.mkdirs()) {
                return false;
            }
            boolean allCopied = true;
            for (String name : arr) {
                // Uses &= instead of returning early, so every child is still tried after a
                // failure and the result reports whether all of them succeeded.
                allCopied &= copyAssetEntry(assetManager, new AssetFile(srcPath, name), target);
            }
            return allCopied;
        } catch (IOException e) {
        }
        return false;
    }

    public static boolean copyFile(AssetManager assetManager, String srcPath, File target) {
        FileOutputStream fos = null;
        InputStream fis = null;
        try {
            fis = assetManager.open(srcPath);
            // An existing file of the same size is treated as already copied
            if (target.exists() && fis.available() == target.length()) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
                return true;
            }
            // Reached when the target is missing or differs in size; FileOutputStream truncates an
            // existing file and overwrites it.
            fos = new FileOutputStream(target);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] temp = new byte[1024];
            while (true) {
                int read = fis.read(temp);
                if (read == -1) {
                    break;
                }
                fos.write(temp, 0, read);
            }
            try {
                fos.close();
            } catch (IOException e) {
            }
            try {
                fis.close();
            } catch (IOException e) {
            }
            return true;
        } catch (Exception ignored) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            return false;
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            throw th;
        }
    }
}
