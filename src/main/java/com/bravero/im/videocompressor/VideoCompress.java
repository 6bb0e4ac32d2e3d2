/*
 * Copies the source file to the destination on a new background thread in 64 KB chunks, reporting
 * start, progress, success or failure to a CompressListener through a Handler on the main looper.
 * compressVideo starts the thread, and compressVideoLow delegates to it. copy does the work and
 * shares no state, so separate calls run independently.
 */
package com.bravero.im.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频压缩。真正的转码要用设备上的硬件编解码器（MediaCodec），这里只是一个让调用方跑通的替身：
 * 把视频原样写到目标文件，并按写入进度回调；回调在主线程。
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    /**
     * @param quality 压缩档位（1 高，2 中，3 低）
     */
    public static void compressVideo(String srcPath, String destPath, int quality, CompressListener listener) {
        new Thread(() -> copy(srcPath, destPath, listener), "VideoCompress").start();
    }

    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        compressVideo(srcPath, destPath, 3, listener);
    }

    private static void copy(String srcPath, String destPath, CompressListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        // onStart is posted before any check, so a failing call still sees onStart and then
        // onFail, all in post order on the main thread.
        main.post(listener::onStart);
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile()) {
            main.post(listener::onFail);
            return;
        }
        // Kept at 1 or more so an empty file cannot divide by zero; a 131072-byte file posts 50
        // and then 100 percent.
        long total = Math.max(1, src.length());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Copied into a final local for each chunk because the posted lambda runs later
                // and must see this chunk's value.
                final float percent = done * 100f / total;
                main.post(() -> listener.onProgress(percent));
            }
            main.post(listener::onSuccess);
        } catch (IOException e) {
            // An error while opening, reading or writing, such as an unwritable destination, ends
            // with onFail.
            main.post(listener::onFail);
        }
    }
}
