/*
 * Serves web resources (.js, .html and image files) either from an on-device sandbox cache or from
 * the network, and downloads other URLs straight to memory without caching. get looks up a
 * "hash|millis" record for the URL path in SharedPreferences. When that record is fresh, the run
 * mode is BG_ASYNC, or the server is melted down, get returns the cached file if its content hash
 * matches; otherwise it downloads through OkHttpUtils. onResponse takes the download result, hands
 * the body to the caller, and writes it to the cache on a one-thread executor. Failures and slow
 * fetches feed an error counter, and reaching ERROR_ALLOW counted errors switches to MELT_DOWN for
 * COUNT_DOWN_MS, during which cache hits skip the network.
 */
package com.bravero.framework.cacheserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Pair;

import com.alibaba.dynamic.DynamicSdk;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFAsyncUtil;
import com.bravero.framework.common.miscutils.HZFDeviceInfoUtil;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.miscutils.HZFStringUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.common.types.HZFCallback2;
import com.bravero.framework.network.OkHttpUtils;
import com.bravero.framework.prefetch.HZFPrefetch;
import com.bravero.framework.security.HZFEncrypt;
import com.bravero.framework.securityimpl.HZFNativeSecurity;
import com.bravero.framework.storage.HZFFile;
import com.bravero.framework.storageimpl.memfile.HZFIndepMemFile;
import com.bravero.framework.storageimpl.sandbox.HZFSandBox;
import com.bravero.framework.storageimpl.sandbox.HZFSandBoxFile;

import cache.CacheLoadCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class HZFCacheServer {

    /************  调试信息 ************/
    public static String TAG = HZFCacheServer.class.getSimpleName();

    /************  参数 ************/
    public static SharedPreferences sp;
    /**
     * The single thread runs cache writes one at a time, in the order they were submitted.
     */
    public Executor _executor = Executors.newFixedThreadPool(1);
    public static Context appCtx;
    public static boolean isDebug;

    /**
     * How long melt-down lasts before the mode returns to NORMAL.
     */
    public static int COUNT_DOWN_MS = 180000; // 单位毫秒
    /**
     * A successful fetch slower than this is counted as an error, just like a failed one.
     */
    public static int PERF_TIMEOUT_MS = 6000; // 单位毫秒
    /**
     * Errors closer together than this count once, and a success must come at least this long
     * after the last counted error to reset the count.
     */
    public static int ERROR_SESSION_MS = 3000; // 单位毫秒

    /**
     * A record younger than this lets get answer from the cache without waiting for the network.
     */
    public static int CACHE_FRESH_TIME = 300000; // 单位毫秒
    public static int ERROR_ALLOW = 3; // 错误容忍次数

    /************  运行器 ************/
    public RUN_MODE run_mode = RUN_MODE.NORMAL;

    /************  缓存中心 ************/
    public static class CreateInstance {
        /**
         * The holder class creates the singleton only when getInstance first touches
         * CreateInstance, and class initialisation runs once.
         */
        public static HZFCacheServer instance = new HZFCacheServer();
    }

    private HZFCacheServer() {
    }

    /************  外部接口 ************/
    public static HZFCacheServer getInstance() {
        return CreateInstance.instance;
    }

    public static void init(Context context) {
        init(context, false);
    }

    /**
     * Must run before get, because sp holds one "hash|millis" string per URL path and preflight
     * needs appCtx to place the sandbox directory.
     */
    public static void init(Context context, boolean isDebug) {
        appCtx = context;
        // 缓存哈希与时间戳记录
        sp = context.getSharedPreferences("cacheserverreg", Context.MODE_PRIVATE);
        // 是否是调试模式
        HZFCacheServer.isDebug = isDebug;

        // prefetch 初始化
        HZFPrefetch.getInstance().init(context);
        HZFPrefetch.getInstance().prefetch(10);
    }

    /**
     * Switches to BG_ASYNC for ms milliseconds and then restores the mode captured at the call. A
     * call made while already in BG_ASYNC is ignored, so overlapping boosts neither stack nor
     * extend.
     */
    public void boost(int ms) {
        RUN_MODE newMode = RUN_MODE.BG_ASYNC;
        RUN_MODE oldMode = run_mode;
        if (run_mode == newMode) {
            return;
        }
        run_mode = newMode;
        HZFAsyncUtil.delayRun(ms, () -> {
            run_mode = oldMode;
        });
    }

    /**
     * Stays in BG_ASYNC until disableAsync runs. onResponse calls disableAsync after writing a
     * changed file, so a cache update also ends this mode.
     */
    public void enableAsyncLong() {
        run_mode = RUN_MODE.BG_ASYNC;
    }

    public void disableAsync() {
        run_mode = RUN_MODE.NORMAL;
    }

    public boolean isMeltDown() {
        boolean isTargetMode = run_mode == RUN_MODE.MELT_DOWN;
        return isTargetMode;
    }

    public boolean isBGAsync() {
        boolean isTargetMode = run_mode == RUN_MODE.BG_ASYNC;
        return isTargetMode;
    }

    /**
     * Host allow-list used by filter; while it is empty, every host qualifies as long as the path
     * extension matches.
     */
    public HashSet<String> filterSet = new HashSet<>();

    public void addHost(String host) {
        filterSet.add(host);
    }

    public enum RUN_MODE {NORMAL, BG_ASYNC, MELT_DOWN}


    /**
     * Parses the record written by setHashAndTimeStamp; for example, "ab12|5000" gives ("ab12",
     * 5000). A blank record, or one without a time part (so vals[1] throws), gets time 0, which
     * makes the entry look stale in get.
     */
    private Pair<String, Long> getHashAndTimeStamp(String key) {
        String val = sp.getString(key, null);
        if (!HZFStringUtil.isBlank(val)) {
            try {
                String[] vals = val.split("\\|");
                String hash = vals[0];
                Long time = Long.parseLong(vals[1]);
                return new Pair<>(hash, time);
            } catch (Exception e) {
                HZFLogUtil.ex(e);
            }
        }
        return new Pair<>(val, 0L);
    }

    /**
     * Records the hash with the current time, so freshness is measured from the last successful
     * download even when the body was unchanged.
     */
    private void setHashAndTimeStamp(String key, String oldHash) {
        sp.edit().putString(key, oldHash + "|" + System.currentTimeMillis()).apply();
    }

    /**
     * Returns true only when the host is allowed (or no hosts are registered) and the path ends in
     * .js, .html, .png, .jpeg or .jpg. For example, "/a/app.js" passes, while "/a/data.json" goes
     * to passBy.
     */
    private boolean filter(String host, String path) {
        if (!filterSet.isEmpty() && !filterSet.contains(host)) {
            return false;
        }

        if (!(path.endsWith(".js") || path.endsWith(".html")
                || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".jpg"))) {
            return false;
        }
        return true;
    }

    public long lastErrorTime = 0;
    public AtomicInteger errorCount = new AtomicInteger(0);

    /**
     * Runs after a fast successful fetch and resets the count only once the last counted error is
     * at least ERROR_SESSION_MS old. With 3000 ms, a success 1000 ms after an error keeps the
     * count and one 5000 ms after resets it; with no error recorded yet, nothing changes.
     */
    private void clearError() {
        if (lastErrorTime != 0) {
            long n = System.currentTimeMillis() - lastErrorTime;
            if (n < ERROR_SESSION_MS) {
                HZFLogUtil.i(TAG, "正常计数忽略");
                return;
            }
        } else {
            return;
        }

        HZFLogUtil.i(TAG, "重置错误次数");

        errorCount.set(0);
    }

    private void clearErrorForce() {
        errorCount.set(0);
    }

    /**
     * Errors within ERROR_SESSION_MS of the last counted one are dropped without moving
     * lastErrorTime, so a burst counts once. For example, errors at t, t+1000 and t+4000 count
     * twice.
     */
    private synchronized void errorCount() {
        if (lastErrorTime != 0) {
            long n = System.currentTimeMillis() - lastErrorTime;
            if (n < ERROR_SESSION_MS) {
                HZFLogUtil.i(TAG, "错误计数忽略");
                return;
            } else {
                errorCounted();
            }
        } else {
            errorCounted();
        }
        lastErrorTime = System.currentTimeMillis();
    }


    /**
     * With ERROR_ALLOW at 3, the third counted error enters melt-down.
     */
    private void errorCounted() {
        HZFLogUtil.i(TAG, "错误计数生效" + errorCount.incrementAndGet());
        if (errorCount.intValue() >= ERROR_ALLOW) {
            meltDown();
        }
    }

    /**
     * Repeat calls are ignored, so only one exit timer runs. After COUNT_DOWN_MS the counter is
     * cleared and the mode set to NORMAL whatever it was before; the watcher hears true on entry
     * and false on exit.
     */
    private void meltDown() {
        if (isMeltDown()) {
            HZFLogUtil.w(TAG, "meltDown 重复");
            return;
        }
        HZFLogUtil.w(TAG, "=========== 进入熔断状态 ===========");
        run_mode = RUN_MODE.MELT_DOWN;
        meltDownWatch.call(true);
        HZFAsyncUtil.delayRun(COUNT_DOWN_MS, () -> {
            clearErrorForce();
            HZFLogUtil.w(TAG, "=========== 退出熔断状态 ===========");
            meltDownWatch.call(false);
            run_mode = RUN_MODE.NORMAL;
        });
    }

    /**
     * A single listener that does nothing until watchMeltDown replaces it; each registration
     * replaces the previous one.
     */
    public HZFCallback1<Boolean> meltDownWatch = (b) -> {
    };


    public void watchMeltDown(HZFCallback1<Boolean> meltDownWatch) {
        this.meltDownWatch = meltDownWatch;
    }

    /**
     * The wrapped callback lets only the first result through. This matters in BG_ASYNC mode,
     * where a cache hit is returned and the network fetch still runs and reports again.
     */
    public void get(String url, HZFCallback2<Boolean, InputStream> _callback) {
        AtomicBoolean respRes = new AtomicBoolean(false);
        HZFCallback2<Boolean, InputStream> callback = (res, c1) -> {
            try {
                if (respRes.getAndSet(true) == false) {
                    _callback.call(res, c1);
                }
            } catch (Exception e) {
                HZFLogUtil.e(TAG, "callback内部错误未处理");
                HZFLogUtil.ex(e);
            }

        };
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();

            // URLs that fail the filter are downloaded to memory with the caller's own callback
            // and never touch the cache or the error counter.
            if (!filter(host, path)) {
                passBy(url, _callback);
                return;
            }

            // 当path为空时，当作异常的URL
            if (HZFStringUtil.isBlank(path)) {
                HZFLogUtil.e(TAG, "URL异常：" + url);
                callback.call(false, null);
                return;
            }

            // 累计访问计数
            HZFPrefetch.getInstance().count(path, url);

            // The key is the URL path alone, so the same path on different hosts, or with
            // different query strings, shares one record and one cache file.
            Pair<String, Long> cacheInfo = getHashAndTimeStamp(path);
            String oldHash = cacheInfo.first;
            long oldTime = cacheInfo.second;
            long nawTime = System.currentTimeMillis();
            // A record written 120000 ms ago gives a duration below 300000, so the entry counts as
            // fresh. A stored time of 0 gives roughly the current epoch millis, so that entry is
            // stale; in debug mode nothing is fresh.
            long duration = Math.abs(oldTime - nawTime);
            HZFLogUtil.w(TAG, "时间差：" + duration);

            boolean isFresh = false;
            if (!isDebug && duration < CACHE_FRESH_TIME) {
                isFresh = true;
            }

            boolean isBGAsync = isBGAsync();
            // 文件存储绑定
            HZFFile cacheFile = null;
            // 前置检查沙盒是否可用
            if (preflight()) {
                String key = path;
                cacheFile = new HZFSandBoxFile(key);

                // 尝试直接从缓存返回
                if (isMeltDown() || isBGAsync || isFresh) {
                    String type = "熔断";
                    if (!isMeltDown()) {
                        type = "正常";
                    }
                    // The file is read once to compute its hash, which is compared with the
                    // recorded hash so that a mismatched file is not served; a new stream is then
                    // opened for the caller.
                    if (cacheFile.exist()) {
                        ByteArrayOutputStream buff = new ByteArrayOutputStream();
                        String cacheHash = HZFIoUtil.streamCopy(cacheFile.getInputStream(), buff, 0L, true, null);
                        if (cacheHash.equals(oldHash)) {
                            HZFLogUtil.w(TAG, type + "返回：" + url + " -> " + cacheFile.getFilePath());
                            callback.call(true, cacheFile.getInputStream());

                            // In BG_ASYNC the request continues to the network so the cache is
                            // refreshed in the background, and the wrapper swallows the second
                            // callback.
                            if (!isBGAsync) {
                                return;
                            }
                        } else {
                            HZFLogUtil.w(TAG, type + "缓存HASH不匹配：" + url + " -> " + cacheFile.getFilePath());
                        }
                    } else {
                        HZFLogUtil.w(TAG, type + "无缓存文件：" + url + " -> " + cacheFile.getFilePath());
                    }
                }
            }

            final HZFFile finalCacheFile = cacheFile;
            final String finalOldHash = oldHash;
            final String finalPath = path;

            long timeWatch = System.currentTimeMillis();
            HZFIndepMemFile netfile = new HZFIndepMemFile();
            // DynamicSdk may rewrite the URL before the download. CacheLoadCallback receives this
            // server and the same values that onResponse takes.
            String redirectUrl = DynamicSdk.getInstance().redirectUrl(url);
            OkHttpUtils.getFile(redirectUrl, netfile, true, new CacheLoadCallback(this, redirectUrl, timeWatch, callback, netfile, finalCacheFile, finalPath, finalOldHash), null);
        } catch (Exception e) {
            HZFLogUtil.e(TAG, e.getMessage());
            HZFLogUtil.ex(e);
            callback.call(false, null);
        }
    }

    private void passBy(String url, HZFCallback2<Boolean, InputStream> callback) {
        HZFLogUtil.i(TAG, "旁路url：" + url);
        final HZFFile file = new HZFIndepMemFile();
        OkHttpUtils.getFile(url, file, (s, b) -> {
            try {
                if (s) {
                    callback.call(true, file.getInputStream());
                } else {
                    callback.call(false, null);
                }
            } catch (Exception e) {
                HZFLogUtil.ex(e);
            }
        });
    }

    /**
     * c1.second is stored as the path's new hash and compared with finalOldHash to decide whether
     * to rewrite the file. A fast success clears errors, while a slow success or a failure is
     * counted.
     */
    public void onResponse(String url, long timeWatch, HZFCallback2<Boolean, InputStream> callback, HZFFile netfile, HZFFile finalCacheFile, String finalPath, String finalOldHash, Boolean s, Pair<?, String> c1) {
        try {
            if (s) {
                HZFLogUtil.i(TAG, "获取成功：" + url);
                if (System.currentTimeMillis() - timeWatch > PERF_TIMEOUT_MS) {
                    HZFLogUtil.w(TAG, "触发性能计数" + url);
                    errorCount();
                } else {
                    clearError();
                }
                // 先返回网络获取的内容
                callback.call(true, netfile.getInputStream());

                // 异步写入
                _executor.execute(() -> {
                    if (finalCacheFile == null) {
                        return;
                    }
                    try {
                        // The timestamp is refreshed even when the hash matches, which keeps an
                        // unchanged entry fresh for another CACHE_FRESH_TIME.
                        setHashAndTimeStamp(finalPath, c1.second);
                        // A null hash always forces the file to be rewritten.
                        if (c1.second == null || !c1.second.equals(finalOldHash)) {
                            HZFIoUtil.streamCopy(netfile.getInputStream(), finalCacheFile.getOutputStream());
                            // 关闭异步模式
                            disableAsync();
                            HZFLogUtil.i(TAG, "写入缓存文件：" + finalPath + " HASH: " + c1.second);
                        } else {
                            HZFLogUtil.i(TAG, "HASH一致，不需要写入：" + finalPath + " HASH: " + c1.second);
                        }
                    } catch (HZFException e) {
                        HZFLogUtil.ex(e);
                    }
                });
            } else {
                HZFLogUtil.w(TAG, "获取失败：" + url);
                errorCount();
                callback.call(false, null);
            }
        } catch (Exception e) {
            HZFLogUtil.e(TAG, e.getMessage());
            HZFLogUtil.ex(e);
            callback.call(false, null);
            errorCount();
        } finally {
            if (finalCacheFile != null) {
                finalCacheFile.close();
            }
        }
    }

    /**
     * Opens the sandbox on first use under the app's default directory in "cacheserver", using
     * encrypt; any exception counts as unavailable.
     */
    private boolean preflight() {
        boolean res = false;
        try {
            if (HZFSandBox.isInited() || HZFSandBox.init(HZFIoUtil.pathCombine(HZFDeviceInfoUtil.getDefaultDir(appCtx), "cacheserver"), encrypt)) {
                res = true;
            }
        } catch (Exception e) {
            HZFLogUtil.ex(e);
        }

        if (!res)
            HZFLogUtil.w(TAG, "未初始化SANDBOX");

        return res;
    }

    /**
     * Every method hands its bytes and range to HZFNativeSecurity.mix with the same ran value, for
     * encoding and decoding alike. The String variants convert using the platform default charset.
     */
    public HZFEncrypt encrypt = new HZFEncrypt() {
        public int ran = 3345;

        @Override
        public byte[] enc2Bin(byte[] bytes) throws HZFException {
            return HZFNativeSecurity.mix(bytes, 0, bytes.length, ran);
        }

        @Override
        public String enc2Str(byte[] bytes) throws HZFException {
            return new String(HZFNativeSecurity.mix(bytes, 0, bytes.length, ran));
        }

        @Override
        public String enc2Str(byte[] bytes, int i, int i1) throws HZFException {
            return new String(HZFNativeSecurity.mix(bytes, i, i1, ran));
        }

        @Override
        public byte[] enc2Bin(byte[] bytes, int i, int i1) throws HZFException {
            return HZFNativeSecurity.mix(bytes, i, i1, ran);
        }

        @Override
        public byte[] dec2Bin(String s) throws HZFException {

            byte[] bytes = s.getBytes();
            return HZFNativeSecurity.mix(bytes, 0, bytes.length, ran);
        }

        @Override
        public String dec2Str(byte[] bytes) throws HZFException {
            return new String(HZFNativeSecurity.mix(bytes, 0, bytes.length, ran));
        }

        @Override
        public byte[] dec2Bin(byte[] bytes) throws HZFException {
            return HZFNativeSecurity.mix(bytes, 0, bytes.length, ran);
        }

        @Override
        public String dec2Str(byte[] bytes, int i, int i1) throws HZFException {
            return new String(HZFNativeSecurity.mix(bytes, i, i1, ran));
        }

        @Override
        public byte[] dec2Bin(byte[] bytes, int i, int i1) throws HZFException {
            return HZFNativeSecurity.mix(bytes, i, i1, ran);
        }
    };


}
