/*
 * Installs itself as the process's default uncaught-exception handler, writes each uncaught
 * throwable with device details to a new log file under files/crash, then passes it to the handler
 * that was installed before. init must run first, since until then no directory is set and save
 * writes nothing.
 */
package com.bravero.im.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录：未捕获的异常连同设备信息写到 files/crash 下，再交给之前的处理器。
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

    private static final CrashHandlerUtil INSTANCE = new CrashHandlerUtil();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mCrashDir;

    public static CrashHandlerUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        // The previous handler is captured before replacing it so crashes still reach it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        save(ex);
        // Skipped when the stored handler is this instance, which happens if init runs twice, so
        // it never calls itself.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 写崩溃日志，返回文件；写不了返回 null */
    File save(Throwable ex) {
        // Returns null before init or when the directory cannot be created.
        if (mCrashDir == null || (!mCrashDir.exists() && !mCrashDir.mkdirs())) {
            return null;
        }
        // The time down to milliseconds names the file, so crashes in different milliseconds get
        // separate logs.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
        File file = new File(mCrashDir, "crash_" + time + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("time: " + time);
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(writer);
            return file;
        } catch (IOException e) {
            // Only a failure to open the file lands here; PrintWriter does not throw on later
            // write errors.
            return null;
        }
    }
}
