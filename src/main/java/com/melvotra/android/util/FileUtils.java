package com.melvotra.android.util;

import android.content.Context;

import java.io.File;

/**
 * Replay files: one folder per session under the app's files dir, one file per recorded minute,
 * named "<sessionId>-<minute>" (VideoUploader reads the session id back from the name).
 */
public final class FileUtils {

    public static final String VIDEO_DIR = "appinsight_replay";

    public static File getVideoDir() {
        Context context = ApplicationHolder.getContext();
        File dir = new File(context.getFilesDir(), VIDEO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getVideoFile(String sessionId, int minute) {
        File sessionDir = new File(getVideoDir(), sessionId);
        if (!sessionDir.exists()) {
            sessionDir.mkdirs();
        }
        return new File(sessionDir, sessionId + "-" + minute);
    }

    /**
     * The upload of minute seq reads the file getVideoFile wrote for it.
     */
    public static File getWebpFile(String sessionId, int seq) {
        return getVideoFile(sessionId, seq);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void deleteDirectory(File dir) {
        deleteRecursively(dir);
    }
}
