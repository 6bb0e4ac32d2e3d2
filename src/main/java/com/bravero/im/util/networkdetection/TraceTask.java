/*
 * Runs a network check on a background thread: device and network facts, a timed DNS lookup of the
 * URL's host, an HTTP probe through LDNetHttp, and four pings through the system ping command.
 * Every line goes through update, which appends to a shared log and posts the line to onUpdated on
 * the main thread; the full log is posted to onFinish at the end. Ping errors become log lines,
 * but any exception escaping run, such as a malformed URL, goes to onFailed instead and the log
 * gathered so far is not delivered.
 */
package com.bravero.im.util.networkdetection;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bravero.im.util.networkdetection.LDNetDiagnoService.LDNetHttp;
import com.bravero.im.util.networkdetection.utils.LDNetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络诊断：设备与网络信息、DNS 解析、HTTP 探测、ping，逐行经 onUpdated 报告（主线程），
 * 以“网络诊断结束”收尾，全部日志经 onFinish 交回。
 */
public class TraceTask {

    private static final int PING_COUNT = 4;

    private final Context context;
    private final String url;
    private final TaskCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Written only from the worker thread; the main thread gets the posted strings.
     */
    private final StringBuilder log = new StringBuilder();

    public TraceTask(Context context, String url, TaskCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    public void doTask() {
        // Each call starts a new thread that appends to the same log, so an instance is meant to
        // run once.
        new Thread(this::run, "TraceTask").start();
    }

    private void run() {
        try {
            update("诊断时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            update("机器类型:\t" + Build.MANUFACTURER + ":" + Build.BRAND + ":" + Build.MODEL);
            update("系统版本:\t" + Build.VERSION.RELEASE);
            update("当前联网类型:\t" + LDNetUtil.getNetWorkType(context));
            update("当前是否联网:\t" + (LDNetUtil.isNetworkConnected(context) ? "已联网" : "未联网"));
            update("本地网关:\t" + LDNetUtil.getLocalGateway(context));
            // A malformed URL throws here and ends the run through onFailed.
            String host = new URL(url).getHost();
            update("\n诊断域名" + host);
            long start = System.currentTimeMillis();
            String addresses;
            try {
                StringBuilder sb = new StringBuilder();
                for (InetAddress address : InetAddress.getAllByName(host)) {
                    // Addresses are joined with commas and no spaces.
                    sb.append(sb.length() == 0 ? "" : ",").append(address.getHostAddress());
                }
                addresses = sb.toString();
            } catch (UnknownHostException e) {
                addresses = "解析失败";
            }
            update("DNS解析结果:\t" + addresses);
            // The elapsed time covers the whole lookup, including a failed one.
            update("DNS解析耗时:\t" + (System.currentTimeMillis() - start) + "ms");
            new LDNetHttp(this::update).exec(url);
            update("\n开始ping...\n");
            ping(host);
            update("\n网络诊断结束\n");
            // The log is copied to a String before posting, so the callback gets a fixed value.
            String all = log.toString();
            main.post(() -> callBack.onFinish(all));
        } catch (Exception e) {
            main.post(() -> callBack.onFailed(e));
        }
    }

    private void ping(String host) {
        try {
            // -c 4 sends four probes and -w 10 caps the run at ten seconds; stderr is merged so
            // error text arrives as lines too.
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(PING_COUNT), "-w", "10", host)
                    .redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each ping line gets an extra newline on top of the one update adds, which
                    // spaces the output.
                    update(line + "\n");
                }
            }
            // waitFor comes after the read loop, so the process is reaped once its output ends.
            process.waitFor();
        } catch (Exception e) {
            // A ping failure becomes a log line and the run still reaches onFinish.
            update("ping失败:" + e.getMessage() + "\n");
        }
    }

    private void update(String line) {
        log.append(line).append('\n');
        // One post per line keeps the callbacks on the main thread in the order the lines were
        // produced.
        main.post(() -> callBack.onUpdated(line));
    }
}
