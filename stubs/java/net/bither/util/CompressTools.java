// Stand-in for the bither image compression library (not served on Maven Central, its native JPEG
// encoder can't be had): the same job done with Android's BitmapFactory and Bitmap.compress.
package net.bither.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressTools {

    /** Progress of one compression, called on the main thread. */
    public interface OnCompressListener<T> {
        void onCompressStart();

        void onCompressSuccess(T file);

        void onCompressFail(String message);
    }

    private final String fileName;
    private final int quality;
    private final int maxWidth;
    private final int maxHeight;
    private final File destDir;

    private CompressTools(Builder builder) {
        fileName = builder.fileName;
        quality = builder.quality;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        destDir = builder.destDir;
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    /**
     * Compresses srcPath into the destination folder as JPEG, scaled to fit the largest size, on a worker
     * thread. Returns the path the result is written to.
     */
    public String a(String srcPath, OnCompressListener<File> listener) {
        final File target = new File(destDir, fileName + ".jpg");
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onCompressStart);
        new Thread(() -> {
            try {
                compress(srcPath, target);
                main.post(() -> listener.onCompressSuccess(target));
            } catch (IOException e) {
                main.post(() -> listener.onCompressFail(e.getMessage()));
            }
        }, "CompressTools").start();
        return target.getAbsolutePath();
    }

    private void compress(String srcPath, File target) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + srcPath);
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + srcPath);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("compress failed");
            }
        }
    }

    public static class Builder {
        private String fileName = String.valueOf(System.currentTimeMillis());
        private int quality = 80;
        private int maxWidth = 1920;
        private int maxHeight = 1920;
        private File destDir;

        Builder(Context context) {
            destDir = FileUtil.b(context);
        }

        /** Name of the result, without extension. */
        public Builder b(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /** JPEG quality, 0 to 100. */
        public Builder c(int quality) {
            this.quality = quality;
            return this;
        }

        /** Largest width. */
        public Builder b(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** Largest height. */
        public Builder a(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        /** Folder of the result. */
        public Builder a(String destDir) {
            this.destDir = new File(destDir);
            return this;
        }

        public CompressTools a() {
            return new CompressTools(this);
        }
    }
}
