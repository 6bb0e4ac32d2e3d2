/*
 * Static entry point over AppInsightCore. startWithConfiguration runs once and only in the main
 * process: it stores the configuration, points DataSender at the server URL and creates the core
 * instance. The tracking, flush and session methods each fetch AppInsightCore.getInstance() and do
 * nothing when it is null. Several of them also stop early when RemoteConfig reports the SDK
 * disabled, and most catch every Throwable and log it so calls from the host app do not throw.
 * addEvent cleans a property map and then either sends it to the running core or, when the core is
 * not running, queues it in EventQueue.
 */
package com.melvotra.android;

import android.content.Context;
import android.text.TextUtils;

import com.melvotra.android.net.DataSender;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StringUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AppInsight {

    // 当前页面名字
    public static String currentPageName = "";
    // 是否已经启动过
    public static boolean started;
    // 启动前设置的用户ID，AppInsightCore.initialize 时写入
    public static String userId;

    /**
     * 启动服务
     *
     * @param config 配置项
     *
     * @see AppInsightConfiguration
     */
    public static void startWithConfiguration(AppInsightConfiguration config) {
        try {
            // started is set only after every step below succeeds, so a call that returned early
            // (null config, secondary process) or threw can be made again later.
            if (started) {

                Logger2.warn("sdk has startWithConfiguration");
                return;
            }

            if(null == config){
                Logger2.warn("startWithConfiguration param is null, please check");
                return;
            }

            Logger2.debug("begin startWithConfiguration:" + System.currentTimeMillis());
            // Other processes of the same app create no SDK instance, and started stays false in
            // them.
            boolean isMain = isMainProcess(ApplicationHolder.getContext().getApplicationContext());
            if(!isMain) {
                Logger2.warn("is not main process, so return");
                return;
            }
            // The configuration and server host are stored before the core instance is created
            // from the token and the touch-tracking flag.
            AppInsightCore.setConfiguration(config);
            DataSender.setHost(config.getServerUrl());
            AppInsightCore.createInstance(config.getToken(), config.isTouchTracking());

            started = true;
        } catch (Throwable throwable) {
            Logger2.exception("startWithConfiguration appinsight failed", throwable);
        }
    }

    /**
     * 跟踪一个事件
     *
     * @param event      事件字符串
     * @param properties 该事件自定义属性，如果没有，可以传入null
     * @see #addEvent(String, Map)
     */
    public static void track(String event, JSONObject properties) {
        try {
            if (RemoteConfig.getInstance().isSdkDisabled()) {
                return;
            }
            // isSdkRunning repeats the disabled check and also requires the core's running flag,
            // so events sent before start or while stopped are dropped here rather than queued as
            // addEvent does.
            if(!isSdkRunning()) {
                return;
            }
            AppInsightCore core = AppInsightCore.getInstance();
            if (null != core)
                core.trackEvent(event, properties);
        } catch (Throwable throwable) {
            Logger2.exception("track error", throwable);
        }
    }

    /**
     * 取得 session ID
     *
     * @return session ID，取得失败返回null
     */
    public static String getSessionId() throws NullPointerException {
        // Any failure, including a null session manager, is logged and turns into a null result.
        try {
            AppInsightCore core = AppInsightCore.getInstance();
            if (null != core)
                return core.getSessionManager().getSessionId();
        } catch (Throwable t) {
            Logger2.exception("getSessionID error", t);
        }
        return null;

    }

    /**
     * 取得 session元数据
     * @return
     *      元数据
     */
    public static ActivityTracker getSessionMetadata() throws NullPointerException {
        try {
            AppInsightCore core = AppInsightCore.getInstance();
            if (null != core)
                return core.getSessionManager();
        } catch (Throwable t) {
            Logger2.exception("getSessionMetadata error", t);
        }
        return null;
    }

    /**
     * 获取 session 时长
     *
     * @return session 时长
     */
    public static long getSessionDuration() {
        // This method has no guard, so calling it before a core instance exists throws
        // NullPointerException to the caller.
        return AppInsightCore.getInstance().getSessionManager().getSessionDuration();
    }


    /**
     * sdk服务是否启动
     *
     * @return true表示在工作，false表示没有工作
     */
    public static boolean isSdkRunning() {
        try {
            if (RemoteConfig.getInstance().isSdkDisabled()) {
                return false;
            }
            AppInsightCore core = AppInsightCore.getInstance();
            // Running means that an instance exists and that its running flag is set.
            return (null != core) && core.running;
        } catch (Throwable t) {
            Logger2.exception("isSdkRunning error", t);
        }
        return false;
    }

    /**
     * 记录一个事件
     *
     * @param event      事件字符串
     * @param properties properties 事件键值对
     * @see #addEvent(String, Map)
     */
    public static void recordAction(String event, JSONObject properties) {
        try {
            if (RemoteConfig.getInstance().isSdkDisabled()) {
                return;
            }
            AppInsightCore core = AppInsightCore.getInstance();
            // Unlike track, this path checks only the kill switch and does not require the core to
            // be running; the false argument is passed to recordActionInternal unchanged.
            if (null != core)
                core.recordActionInternal(event, properties, false);
        } catch (Throwable throwable) {
            Logger2.exception("recordAction error", throwable);
        }
    }

    /**
     * 触发即时上报
     */
    public static void flush() {
        try {
            if (RemoteConfig.getInstance().isSdkDisabled()) {
                return;
            }
            AppInsightCore core = AppInsightCore.getInstance();

            if (null != core) {
                // Flushing is done by enqueuing the session event with the core.
                core.enqueueSessionEvent();
            }
        } catch (Throwable throwable) {
            Logger2.exception("flush error", throwable);
        }
    }

    /**
     * 取得当前页面名字
     *
     * @return 页面名字
     */
    public static String getCurrentPageName() throws NullPointerException {
        try {
            AppInsightCore core = AppInsightCore.getInstance();
            if (null != core) {
                return core.getLastScreenName();
            }
        } catch (Throwable t) {
            Logger2.exception("getCurrentPageName error", t);
        }
        return null;
    }

    /**
     * Compares this process's command-line name with the package name. If the name cannot be read
     * (null), it returns true, so a read failure counts as the main process.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        final int myPid = android.os.Process.myPid();
        String processName = getProcessName(myPid);
        final String packageName = context.getPackageName();

        Logger2.debug("processName:" + processName + ", packageName:" + packageName);
        return (processName == null || processName.equals(packageName));
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // The cmdline file holds the process name followed by NUL-terminated arguments; trim()
            // removes the trailing NULs because they are below the space character. Example:
            // "com.app" matches package "com.app", while "com.app:push" does not.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (Throwable throwable) {
            Logger2.error("error happend in getProcessName " + throwable.getMessage());
        } finally {
            // Closing happens in finally, so the reader is released on both success and failure; a
            // close error is only logged.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Logger2.error("error happend in getProcessName " + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * 触发一个事件上报
     *
     * @param event      触发的事件
     * @param properties 该事件的属性
     * @see #recordAction(String, JSONObject)
     * @see #track(String, JSONObject)
     */
    public static void addEvent(final String event, Map<String, Object> properties) {

        try {
            // Without a core instance the event is dropped entirely rather than queued.
            AppInsightCore instance = AppInsightCore.getInstance();
            if(null == instance)
                return;

            if (!AppInsightCore.isStringValid(event) || !StringUtils.isValidName(event)) {
                Logger2.warn("eventId is not valid, eventId:" + event);
                return;
            }

            // A null properties map is treated as an empty one, so the event is sent without
            // attributes.
            try {
                if (null == properties) {
                    properties = new HashMap<String, Object>();
                }
                // 容错保护：如果用户不小心传入空白作为key，则抹除。
                if (properties.containsKey("")) {
                    properties.remove("");
                }
                // The loop edits the caller's map in place, so a non-null map passed in loses its
                // blank key and keeps the replaced or truncated values after this call.
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    // prepare key
                    if (!AppInsightCore.isStringValid(entry.getKey())) {
                        // One invalid key drops the whole event, not just that entry.
                        Logger2.warn("error add event properties leng over size, please check");
                        return;
                    }
                    // prepare value
                    if (!AppInsightCore.isValidValue(entry.getValue())) {
                        Logger2.debug("add event properties value is invalid, set this value empty string");
                        // A value that fails isValidValue is replaced by the text "class is "
                        // followed by its class's fully qualified name.
                        entry.setValue("class is " + entry.getValue().getClass().getName());
                    }

                    // value长度限制
                    if(entry.getValue() instanceof String) {
                        // String values are cut to AppInsightCore.truncate's limit before sending
                        // or queueing.
                        entry.setValue(AppInsightCore.truncate((String)entry.getValue()));
                    }
                }

                // Example: {"": 1, "k": "v"} arrives here as {"k": "v"} and goes to trackEvent. An
                // empty map goes to track(event). When the core is not running, the map is queued
                // in EventQueue even if it is empty.
                if (instance.running) {
                    if(properties.size() > 0)
                        instance.trackEvent(event,new JSONObject(properties));
                    else
                        instance.track(event);
                } else {
                    EventQueue.enqueueEvent(event, new JSONObject(properties));
                }
            } catch (Exception e) {
                // An exception while preparing the map is logged and the event is dropped.
                Logger2.error("add event exception: " + e.getMessage());
            }
        } catch (Throwable throwable) {
            Logger2.exception("addEvent failed", throwable);
        }
    }
}
