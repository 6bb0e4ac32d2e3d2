/*
 * Holds the changing state of one download and derives display values from it. Every string setter
 * except the one for fileName turns null into an empty string, so fileName is the only field that
 * can stay null. totalSize starts at -1, so isChunked is true until a positive size is set. While
 * it is true, getPercent returns 0 and getFormatSize shows only the downloaded amount.
 */
package com.bravero.im.download.model;

import java.util.Locale;

/**
 * 一次下载的状态：响应类型、服务端文件名、大小与进度。
 * 服务端以 application/json 回应时不是文件，error 里是响应内容。
 */
public class InfoBean {
    private String contentType = "";
    private String realFileName = "";
    private String fileName;
    private String error = "";
    private long totalSize = -1;
    private long downloadedSize;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType == null ? "" : contentType;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public void setRealFileName(String realFileName) {
        this.realFileName = realFileName == null ? "" : realFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error == null ? "" : error;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** 分块传输，总大小未知 */
    public boolean isChunked() {
        return totalSize <= 0;
    }

    /** 进度，0 到 1 */
    public float getPercent() {
        // Example: 512 of 2048 bytes gives 0.25. The float cast is needed because plain long
        // division would give 0.
        return isChunked() ? 0 : (float) downloadedSize / totalSize;
    }

    /** 已下载大小，如 1.5MB；总大小已知时为 1.5MB/3.0MB */
    public String getFormatSize() {
        return isChunked() ? format(downloadedSize) : format(downloadedSize) + "/" + format(totalSize);
    }

    private static String format(long size) {
        // Thresholds are binary: 1023 stays "1023B", 1536 becomes "1.5KB" and 1572864 becomes
        // "1.5MB". Locale.ROOT keeps the decimal point a dot whatever the device language is.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.ROOT, "%.1fMB", size / 1024f / 1024f);
    }
}
