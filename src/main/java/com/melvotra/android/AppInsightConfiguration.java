/*
 * Settings for the SDK, built through the nested Builder. The Builder starts with defaults and can
 * be changed through its setters or its public fields. build() returns null when the token is
 * empty; otherwise the constructor copies each Builder field through the Builder's static
 * accessors. The getters for recording, push, heatmap, crash and survey combine their own flag
 * with autoTracking, so each one reports false while autoTracking is false.
 * AppInsight.startWithConfiguration reads the token, server URL and touch flag from the result.
 */
package com.melvotra.android;

import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置参数
 *
 */

public class AppInsightConfiguration {

    /**
     * Default for Builder.flushInterval.
     */
    public static final int DEFAULT_FLUSH_INTERVAL = 15;

    /**
     * AppKey
     */
    public String token;

    /**
     * 服务器地址
     */
    public String serverUrl;
    /**
     * 日志开关
     */
    public boolean logEnabled;
    /**
     * 上传数据间隔
     */
    public int flushInterval;
    /**
     * 类型
     */
    public RenderType renderType;

    public boolean encryptEnabled;

    /**
     * 自动事件采集开关
     */
    public boolean autoTracking;
    /**
     * 会话事件采集开关
     */
    public boolean sessionTracking;

    public boolean pageTracking;

    public boolean touchTracking;

    public boolean keyboardTracking;

    /**
     * 热图数据采集开关
     */
    public boolean heatmapEnabled;

    /**
     * Push开关
     */
    public boolean pushEnabled;

    /**
     * 错误收集开关
     */
    public boolean crashEnabled;

    /**
     * 录制开关
     */
    public boolean recordEnabled;

    /**
     * 问卷开关
     */
    public boolean surveyEnabled;

    /**
     * The Builder's list object is assigned directly, so later changes to Builder.blacklist also
     * show up here.
     */
    public List<String> blacklist;

    /**
     * Screenshots are skipped while a scroll is in progress unless this is set.
     */
    public boolean recordWhileScrolling;
    /**
     * When set, the max-record-time timer stops only the recorder instead of ending the replay.
     */
    public boolean stopLocally;

    /**
     * recordWhileScrolling and stopLocally are not set by the constructor, so they stay false
     * unless assigned on the object.
     */
    public boolean isRecordWhileScrolling() {
        return recordWhileScrolling;
    }

    public boolean shouldStopLocally() {
        return stopLocally;
    }

    public List<String> getBlacklist() {
        return blacklist;
    }

    public int getFlushInterval() {
        return flushInterval;
    }

    public RenderType getRenderType() {
        return renderType;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getToken() {
        return token;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isAutoTracking() {
        return autoTracking;
    }

    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public boolean isKeyboardTracking() {
        return keyboardTracking;
    }

    public boolean isTouchTracking() {
        return touchTracking;
    }

    public boolean isSessionTracking() {
        return sessionTracking;
    }

    public boolean isRecordEnabled() {
        // Example: with the Builder defaults (autoTracking false, recordEnabled true), this
        // returns false.
        return autoTracking && recordEnabled;
    }

    public boolean isPageTracking() {
        return pageTracking;
    }

    public boolean isPushEnabled() {
        return autoTracking && pushEnabled;
    }

    public boolean isHeatmapEnabled() {
        return autoTracking && heatmapEnabled;
    }

    public boolean isCrashEnabled() {
        return autoTracking && crashEnabled;
    }

    public boolean isSurveyEnabled() {
        return autoTracking && surveyEnabled;
    }

    /**
     * debugLogging and fastMode are read into locals and not kept; debug logging takes effect only
     * when setDebugLogging is called.
     */
    public AppInsightConfiguration(Builder builder) {

        token = Builder.getToken(builder);
        serverUrl = Builder.getServerUrl(builder);
        logEnabled = Builder.isLogEnabled(builder);
        flushInterval = Builder.getFlushInterval(builder);
        renderType = Builder.getRenderType(builder);

        sessionTracking = Builder.isSessionTracking(builder);
        pageTracking = Builder.isPageTracking(builder);
        touchTracking = Builder.isTouchTracking(builder);
        keyboardTracking = Builder.isKeyboardTracking(builder);
        boolean debugLogging = Builder.isDebugLogging(builder);

        autoTracking = Builder.isAutoTracking(builder);

        encryptEnabled = Builder.isEncryptEnabled(builder);
        boolean fastmode = Builder.isFastMode(builder);

        heatmapEnabled = Builder.isHeatmapEnabled(builder);

        pushEnabled = Builder.isPushEnabled(builder);

        crashEnabled = Builder.isCrashEnabled(builder);

        recordEnabled = Builder.isRecordEnabled(builder);

        surveyEnabled = Builder.isSurveyEnabled(builder);

        // After this copy, the configuration shares the Builder's blacklist list.
        blacklist = Builder.getBlacklist(builder);
    }

    /**
     * Every field is public, so options without a setter, such as autoTracking or pushEnabled, are
     * set directly on the Builder before build().
     */
    public static class Builder {

        public String token;

        public String serverUrl;

        public boolean logEnabled;

        public int flushInterval;

        public RenderType renderType;

        public boolean sessionTracking;

        public boolean pageTracking;

        public boolean touchTracking;

        public boolean keyboardTracking;
        /**
         * 是否打印sdk运行时的日志，方便定位问题，默认不打印
         */
        public boolean debugLogging;


        public boolean autoTracking;

        public boolean encryptEnabled;

        public boolean fastMode;

        public boolean heatmapEnabled;

        public boolean pushEnabled;

        public boolean crashEnabled;

        public boolean recordEnabled;

        public boolean surveyEnabled;

        public List<String> blacklist;

        /**
         * 创建Build
         *
         * @param token  appToken
         */
        public Builder(String token) {
            // An empty or missing token is replaced by an empty string and a warning; build() then
            // returns null instead of a configuration.
            if (StringUtils.isEmpty(token)) {
                Logger2.warn("token is empty, please check token");
                token = "";
            }

            this.token = token;
            this.serverUrl = "http://analytics.example";
            this.logEnabled = true;
            this.flushInterval = DEFAULT_FLUSH_INTERVAL;
            this.renderType = RenderType.RENDER_TYPE_ONE_SECOND;

            this.sessionTracking = false;
            this.pageTracking = true;
            this.touchTracking = false;
            this.keyboardTracking = true;

            this.debugLogging = false;

            // Because autoTracking starts false, the five gated features stay off even though
            // their own defaults below are true.
            this.autoTracking = false;

            this.encryptEnabled = true;

            this.blacklist = new ArrayList<String>();

            this.fastMode = false;

            heatmapEnabled = true;

            pushEnabled = true;

            crashEnabled = true;

            recordEnabled = true;

            surveyEnabled = true;
        }


        /**
         * 设置服务器地址
         *
         * @param serverUrl 服务器地址
         * @return 修改后的Builder
         */
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * 是否开启日志
         *
         * @param logEnabled 是否开启log
         * @return 修改后的Builder
         */
        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * 设置渲染类型
         * @param renderType 渲染类型
         * @return 修改后的Builder
         */
        public Builder setRenderType(RenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        /**
         * Changes Logger2's level globally as soon as it is called, independent of whether build()
         * ever runs.
         */
        public Builder setDebugLogging(boolean enable) {
            debugLogging = enable;
            if (debugLogging) {
                Logger2.setLogLevel(29);
            } else {
                Logger2.setLogLevel(0);
            }
            return this;
        }

        /**
         * A null result makes AppInsight.startWithConfiguration warn and return without starting.
         */
        public AppInsightConfiguration build() {

            if (StringUtils.isEmpty(token)) {
                return null;
            }

            return new AppInsightConfiguration(this);
        }

        /**
         * These static accessors are how the configuration constructor reads each Builder field.
         */
        public static String getToken(Builder o) {
            return o.token;
        }

        public static String getServerUrl(Builder o) {
            return o.serverUrl;
        }

        public static boolean isAutoTracking(Builder o) {
            return o.autoTracking;
        }

        public static boolean isEncryptEnabled(Builder o) {
            return o.encryptEnabled;
        }

        public static boolean isFastMode(Builder o) {
            return o.fastMode;
        }

        public static boolean isHeatmapEnabled(Builder o) {
            return o.heatmapEnabled;
        }

        public static boolean isPushEnabled(Builder o) {
            return o.pushEnabled;
        }

        public static boolean isCrashEnabled(Builder o) {
            return o.crashEnabled;
        }

        public static boolean isRecordEnabled(Builder o) {
            return o.recordEnabled;
        }

        public static boolean isSurveyEnabled(Builder o) {
            return o.surveyEnabled;
        }

        /**
         * Returns the raw list object, not a copy.
         */
        public static List getBlacklist(Builder o) {
            return o.blacklist;
        }

        public static boolean isLogEnabled(Builder o) {
            return o.logEnabled;
        }

        public static int getFlushInterval(Builder o) {
            return o.flushInterval;
        }

        public static RenderType getRenderType(Builder o) {
            return o.renderType;
        }

        public static boolean isSessionTracking(Builder o) {
            return o.sessionTracking;
        }

        public static boolean isPageTracking(Builder o) {
            return o.pageTracking;
        }

        public static boolean isTouchTracking(Builder o) {
            return o.touchTracking;
        }

        public static boolean isKeyboardTracking(Builder o) {
            return o.keyboardTracking;
        }

        public static boolean isDebugLogging(Builder o) {
            return o.debugLogging;
        }



    }
}
