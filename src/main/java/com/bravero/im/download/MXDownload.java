/*
 * Each instance is one download, configured through chained setters. start builds the OkHttp call
 * on the calling thread, then runs it on a new thread that writes the body to the save path and
 * posts each IDownLoadCall event to the main looper. A JSON response is treated as an error body:
 * its text goes into the InfoBean's error and no file is written. cancel sets a flag and cancels
 * the HTTP call, so either the copy loop stops or the resulting IOException is reported as
 * onCancel.
 */
package com.bravero.im.download;

import android.os.Handler;
import android.os.Looper;

import com.bravero.im.download.model.InfoBean;
import com.bravero.im.download.utils.IDownLoadCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：download(地址).save(保存路径).addHeader(..).addAsyncCall(回调).start()。
 * 每次 getInstance() 得到一个新的下载任务；回调在主线程。
 */
public class MXDownload {

    /**
     * One client is shared by all instances, and with it the connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Matches both filename= and filename*=, with an optional UTF-8'' prefix and optional quotes.
     * For example, filename*=UTF-8''a%20b.pdf captures "a%20b.pdf", which is decoded later to "a
     * b.pdf", and filename="r.txt" gives "r.txt". find returns the first form that appears.
     */
    private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?",
            Pattern.CASE_INSENSITIVE);

    /** 下载配置：地址、保存路径、请求头 */
    public static class ConfigBean {
        private String url;
        private String toPath;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public String getUrl() {
            return url;
        }

        public String getToPath() {
            return toPath;
        }
    }

    private final ConfigBean configBean = new ConfigBean();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This anonymous class overrides nothing, so IDownLoadCall's methods all have default bodies,
     * and these receive the events when addAsyncCall is never called.
     */
    private IDownLoadCall call = new IDownLoadCall() {
    };
    private volatile Call httpCall;
    /**
     * These flags are volatile because the download thread reads them while cancel and run write
     * them from other threads.
     */
    private volatile boolean canceled;
    private volatile boolean running;

    public static MXDownload getInstance() {
        return new MXDownload();
    }

    public MXDownload download(String url) {
        configBean.url = url;
        return this;
    }

    public MXDownload save(String path) {
        configBean.toPath = path;
        return this;
    }

    public MXDownload addHeader(String name, String value) {
        if (name != null && value != null) {
            configBean.headers.put(name, value);
        }
        return this;
    }

    public MXDownload addAsyncCall(IDownLoadCall call) {
        this.call = call;
        return this;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public MXDownload start() {
        // The tag is the URL as it was at start, and every callback carries it.
        final String tag = configBean.url;
        // onPrepare runs synchronously on the caller's thread, unlike the later events, which are
        // posted to the main thread.
        call.onPrepare(tag);
        Request.Builder builder = new Request.Builder().url(configBean.url);
        for (Map.Entry<String, String> header : configBean.headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // An invalid URL makes Request.Builder.url throw on the caller's thread, after onPrepare
        // has already run.
        httpCall = CLIENT.newCall(builder.build());
        // running is set before the thread starts, so isRunning is already true when start
        // returns.
        running = true;
        new Thread(() -> run(tag), "MXDownload").start();
        return this;
    }

    /** 已开始且未结束 */
    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        canceled = true;
        if (httpCall != null) {
            httpCall.cancel();
        }
    }

    private void run(String tag) {
        try {
            runDownload(tag);
        } finally {
            // finally clears running even when runDownload ends with an unchecked exception.
            running = false;
        }
    }

    private void runDownload(String tag) {
        InfoBean bean = new InfoBean();
        // try-with-resources closes the response, and with it the body, on every exit.
        try (Response response = httpCall.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // A non-2xx status or a missing body becomes an IOException, which the catch below
                // reports as onError, or as onCancel when canceled.
                throw new IOException("HTTP " + response.code());
            }
            // Only type/subtype is kept and parameters are dropped, so "application/json;
            // charset=utf-8" becomes "application/json" and matches the check below.
            String contentType = body.contentType() == null ? "" : body.contentType().type() + "/" + body.contentType().subtype();
            bean.setContentType(contentType);
            bean.setRealFileName(fileName(response.header("Content-Disposition")));
            // This is -1 when the server gives no length.
            bean.setTotalSize(body.contentLength());
            if ("application/json".equals(contentType)) {
                // body.string reads the whole body into memory.
                bean.setError(body.string());
                post(() -> call.onStart(tag, bean));
                post(() -> call.onProgressUpdate(tag, bean));
                post(() -> call.onFinish(tag));
                return;
            }
            post(() -> call.onStart(tag, bean));
            File file = new File(configBean.toPath);
            if (file.getParentFile() != null) {
                // The result of mkdirs is ignored; if it fails, FileOutputStream throws an
                // IOException that is reported as onError.
                file.getParentFile().mkdirs();
            }
            long done = 0;
            long lastPost = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                // For a non-empty buffer, read blocks until it gets at least one byte or returns
                // -1, so > 0 works the same as != -1 here.
                while ((n = in.read(buffer)) > 0) {
                    // The flag is checked after a read, so the chunk read when cancel arrives is
                    // dropped, not written.
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress is throttled to one post per 200 ms. Because lastPost starts at 0,
                    // the first chunk always posts.
                    if (now - lastPost > 200) {
                        lastPost = now;
                        bean.setDownloadedSize(done);
                        post(() -> call.onProgressUpdate(tag, bean));
                    }
                }
            }
            // The final total is set after the loop, so the last onProgressUpdate reports every
            // byte, even if the throttle skipped the last chunks.
            bean.setDownloadedSize(done);
            if (canceled) {
                post(() -> call.onCancel(tag));
            } else {
                post(() -> call.onProgressUpdate(tag, bean));
                post(() -> call.onSuccess(tag));
            }
        } catch (IOException e) {
            // Cancelling the call makes execute or read throw an IOException; the flag separates
            // that case from a real error.
            if (canceled) {
                post(() -> call.onCancel(tag));
            } else {
                post(() -> call.onError(tag, e));
            }
        }
        // onFinish comes after onSuccess, onCancel or onError; the JSON branch has already posted
        // its own onFinish and returned.
        post(() -> call.onFinish(tag));
    }

    private void post(Runnable runnable) {
        // All runnables share one main-looper handler, so the callbacks run in the order they were
        // posted.
        mainHandler.post(runnable);
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            // Returns "", not null, when there is no header or no match.
            return "";
        }
        Matcher matcher = FILE_NAME.matcher(disposition);
        if (!matcher.find()) {
            return "";
        }
        try {
            // A '+' is escaped as %2B first, so URLDecoder keeps it instead of turning it into a
            // space: "a+b.txt" stays "a+b.txt", while "a%20b" becomes "a b".
            return URLDecoder.decode(matcher.group(1).replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            // An incomplete escape such as "100%" makes decode throw, and the raw captured text is
            // returned instead.
            return matcher.group(1);
        }
    }
}
