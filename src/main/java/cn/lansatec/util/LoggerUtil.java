/*
 * Logs messages per level to Logcat and to a daily text file, each switched by its own flag. File
 * output goes through writeLog, which builds one line in a shared buffer under its lock and queues
 * the text on a single-thread executor. That task prunes the log directory, opens or creates
 * today's file and appends the line. logDir must be set to a non-empty path before file logging is
 * enabled; otherwise createLogFile throws and the task's catch drops the line.
 */
package cn.lansatec.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * 系统打印日志（控制台&&文件）
 */

public class LoggerUtil {

    //log文件路径
    public static String logDir = "";

    /**
     * All flags start false, so nothing is logged until a caller sets them; volatile makes a
     * change on one thread visible to logging threads.
     */
    public static volatile boolean debugEnabled;
    public static volatile boolean debugFileEnabled;
    public static volatile boolean infoEnabled;
    public static volatile boolean infoFileEnabled;
    public static volatile boolean warnEnabled;
    public static volatile boolean warnFileEnabled;
    public static volatile boolean errorEnabled;
    public static volatile boolean errorFileEnabled;

    /**
     * Reused by every file log call and only touched inside writeLog's synchronized block.
     */
    public static final StringBuffer sharedBuffer = new StringBuffer();


    public static class LogFileController {
        //单线程池
        public static final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);

        //时间格式  yyyy-MM-dd
        @SuppressLint("SimpleDateFormat")
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        //排序：目录在前，其余按文件名
        public static List<File> sortFiles(List<File> filesToSort) {
            // Sorts in place with directories first, then by name. Since log names are "log" plus
            // a yyyy-MM-dd date, name order among log files is date order.
            Collections.sort(filesToSort, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    if (o1.isDirectory() && o2.isFile()) {
                        return -1;
                    }
                    if (o1.isFile() && o2.isDirectory()) {
                        return 1;
                    }
                    return o1.getName().compareTo(o2.getName());
                }
            });
            return filesToSort;
        }

        //删除旧的log文件
        public static void cleanUp() {
            deleteOldestLogFile();
        }

        //写文件
        public static void writeToFile(final String content) {
            //提交运行
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    BufferedWriter out = null;
                    try {
                        // Pruning and writing run on the single executor thread, so file
                        // operations from concurrent log calls happen one at a time, in submission
                        // order.
                        cleanUp();
                        //获取log文件
                        File file = getCurrentLogFile();
                        //输出流
                        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));

                        out = bufferedWriter;
                        out.write(content);
                        out.flush();
                    } catch (Exception ignore) {
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignore) {
                            }
                        }
                    }
                }
            });
        }

        //获取文件
        public static File getCurrentLogFile() {
            return createLogFile();
        }

        //创建文件
        public static File createLogFile() {
            //未设置log路径
            if (TextUtils.isEmpty(getLogDir())) {
                //异常
                throw new RuntimeException("Please init LoggerUtil");
            }
            //按日期生成文件名
            String logFileName = "log" + TimeUtil.formatNow(dateFormat) + ".txt";
            // One file per day, named "log" plus the date from dateFormat plus ".txt"; writes on
            // the same day append to it.
            File logFile = new File(getLogDir(), logFileName);
            //得到存储路径
            File parentFile = logFile.getParentFile();
            //parentFile不为空
            boolean bParentExist = parentFile != null;
            // bExist stays false when the directory can't be made, so createNewFile is tried
            // anyway and its IOException swallowed; the File is returned either way.
            boolean bExist = false;
            try {
                if (bParentExist) {
                    //目录存在或创建成功
                    if (parentFile.exists() || parentFile.mkdirs()) {
                        //文件已存在
                        if (logFile.exists()) {
                            bExist = true;
                        }
                    }
                } else {
                    bExist = logFile.exists();
                }
                //文件不存在时创建
                if (!bExist) {
                    logFile.createNewFile();
                }
            } catch (IOException ignore) {
            }
            return logFile;
        }

        //如果文件目录超过7个文件，删除第一个文件
        public static void deleteOldestLogFile() {
            //获取getLogDir目录的所有文件
            List<File> fileList = listLogFiles();
            // Only one entry is removed per call, e.g. a directory with 9 entries drops to 8 on
            // one write. Index 0 is a subdirectory if one exists, otherwise the oldest log.
            if (!fileList.isEmpty() && fileList.size() > 7) {
                File file = fileList.get(0);
                //删除文件
                file.delete();
            }
        }


        //获取log目录下排序后的文件列表
        public static List<File> listLogFiles() {
            //空
            List<File> output = new ArrayList<>(0);
            //获取log目录
            File fileLogDir = new File(getLogDir());
            //目录存在
            if (fileLogDir.exists()) {
                // listFiles returns null if the directory can't be read, which leaves the empty
                // list.
                File[] files = fileLogDir.listFiles();
                if (files != null) {
                    // Arrays.asList is fixed-size but supports set, which is all Collections.sort
                    // needs.
                    output = Arrays.asList(files);
                    output = sortFiles(output);
                }
            }
            //不存在返回空，否则返回log目录下所有文件
            return output;
        }
    }

    public static String getLogDir() {
        return logDir;
    }

    public static void debug(String message) {
        // Default tag shared by all single-argument overloads.
        debug("lansatec-dk", message);
    }

    public static void debug(String tag, String message) {
        // Console and file output are checked separately, so a level can go to either, both or
        // neither.
        if (debugEnabled) {
            //打印
            Log.d(tag, message);
        }
        if (debugFileEnabled) {
            //写入文件
            writeLog(tag, "debug-", message);
        }
    }

    /**
     * Writes tag, level prefix and message into one line, e.g. writeLog("t", "debug-", "hi")
     * queues "Time：<timestamp>，Tag：t，Message：debug-hi" plus a newline.
     */
    public static void writeLog(String logPrefix, String message, String line) {
        final StringBuffer buffer = sharedBuffer;
        // The lock keeps concurrent callers from interleaving in the shared buffer; toString
        // copies the text before the next call clears the buffer.
        synchronized (buffer) {
            //清空缓冲
            buffer.delete(0, buffer.length());
            //打印data（time：---，tag--，message--）
            LogFileController.writeToFile(buffer
                    .append("Time：").append(TimeUtil.getCurrentTimestamp())
                    .append("，Tag：").append(logPrefix)
                    .append("，Message：").append(message)
                    .append(line)
                    .append("\n").toString());
        }
    }

    public static void error(String message) {
        error("lansatec-dk", message);
    }

    public static void error(String tag, String message) {
        if (errorEnabled) {
            Log.e(tag, message);
        }
        if (errorFileEnabled) {
            writeLog(tag, "error-", message);
        }
    }

    public static void info(String message) {
        info("lansatec-dk", message);
    }

    public static void info(String tag, String message) {
        if (infoEnabled) {
            Log.i(tag, message);
        }
        if (infoFileEnabled) {
            writeLog(tag, "info-", message);
        }
    }

    public static void warn(String message) {
        warn("lansatec-dk", message);
    }

    public static void warn(String tag, String message) {
        if (warnEnabled) {
            Log.w(tag, message);
        }
        if (warnFileEnabled) {
            writeLog(tag, "warn-", message);
        }
    }
}
