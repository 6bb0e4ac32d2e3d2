/*
 * Runs application startup: onCreate calls a fixed chain of setup methods, and each one configures
 * a group of SDKs or in-house frameworks before the next runs. The order is app-insight events,
 * then framework, cache, EMAS, Weex and crash reporting, then custom Weex modules and components
 * plus the Baidu map SDK, then the uncaught-exception handler, then the NetEase education kit, and
 * push last. The push callback shares the pushInited and mContext fields with the rest of the
 * class, and onCreate sets mContext before push starts. Push host, port and report values and the
 * crash server url are read through PropertiesHelper.
 */
package com.bravero.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.OverlayUtil;
import com.bravero.framework.cacheserver.HZFCacheServer;
import com.bravero.framework.common.HZFConfig;
import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.common.types.HZFCallback2;
import com.bravero.framework.network.OkHttpUtils;
import com.bravero.framework.securityimpl.HZFNaS;
import com.bravero.im.activity.PushPendingActivity;
import com.bravero.im.activity.SplashActivity;
import com.bravero.im.emas.CommonEvent;
import com.bravero.im.emas.EmasInit;
import com.bravero.im.emas.FullscreenVideoView;
import com.bravero.im.emas.LoginEvent;
import com.bravero.im.emas.OAVideoView;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.CrashHandlerUtil;
import com.bravero.im.util.Logger;
import com.bravero.im.view.CrmClientMap;
import com.bravero.im.view.HtmlLoadView;
import com.bravero.im.view.NoCacheImageView;
import com.bravero.im.view.OAMapView;
import com.bravero.im.view.OAPasswordView;
import com.bravero.im.view.PassGuardView;
import com.bravero.im.view.SmartCalenderLayout2;
import com.bravero.im.view.TagTreeView;
import com.bravero.im.view.patternlock.PatternLockWeexView;
import com.bravero.im.view.picker.WeexDatePicker;
import com.bravero.jpush.HZFCallback;
import com.bravero.jpush.JPushMessage;
import com.bravero.jpush.MTPushManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.yunxin.app.wisdom.base.util.PreferenceUtil;
import com.netease.yunxin.app.wisdom.base.util.ScreenUtil;
import com.netease.yunxin.app.wisdom.base.util.ToastUtil;
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduOptions;
import com.netease.yunxin.app.wisdom.edu.ui.NEEduUiKit;
import com.netease.yunxin.kit.alog.ALog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.bugly.crashreport.CrashReport;

public class BraveRoApp extends Application {

    /**
     * Becomes true only when the push service reports a registration id. Until then, a tapped
     * notification goes through SplashActivity instead of PushPendingActivity. Nothing here sets
     * it back to false.
     */
    public boolean pushInited;

    /**
     * Set to this application at the start of onCreate so the anonymous push callback can build
     * intents and write preferences.
     */
    public Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        // The order matters where later steps rely on earlier ones. initMainApp registers Weex
        // modules after initEmas has called initWeex. initLog wraps whichever default exception
        // handler is installed once initEmas has finished.
        initAppInsight();
        initEmas();
        initMainApp();
        initLog();
        // Push starts last. The port string goes through Integer.parseInt, so a non-numeric
        // jpush_port value throws NumberFormatException and aborts onCreate.
        initEdu();

        // 初始化推送
        MTPushManager.init(this, false,
                PropertiesHelper.INSTANCE.getConfigString(this, "jpush_host"),
                Integer.parseInt(PropertiesHelper.INSTANCE.getConfigString(this, "jpush_port")),
                PropertiesHelper.INSTANCE.getConfigString(this, "jpush_report"), new HZFCallback<JPushMessage>() {
                    @Override
                    public void call(final JPushMessage message) {

                        Log.i("JPush", "MTPushManager call--" + message.toString());

                        Intent intent = null;
                        String pushMsg = "";

                        switch (message.getContentType()) {
                            // Saves the registration id under sp_client_id and marks push as
                            // ready. A later registration overwrites the saved id.
                            case registrationId:
                                pushInited = true;
                                SPHelper.putString(mContext, "sp_client_id", message.getContent());
                                break;
                            case notificationClicked:
                                // 点击推送
                                if (pushInited) {
                                    intent = new Intent(mContext, PushPendingActivity.class);
                                } else {
                                    intent = new Intent(mContext, SplashActivity.class);
                                }
                                // An activity starts only when the extras carry msgContent, so a
                                // tap without it opens nothing. Example: before registration, a
                                // tap with msgContent stores the text in
                                // ConstantHolder.OFFLINE_MSG and opens SplashActivity. After
                                // registration, the same text goes as the pushMsg extra to
                                // PushPendingActivity.
                                if (message.getExtras() != null && message.getExtras().containsKey("msgContent")) {
                                    pushMsg = message.getExtras().getString("msgContent");

                                    if (pushInited) {
                                        intent.putExtra("pushMsg", pushMsg);
                                    } else {
                                        ConstantHolder.OFFLINE_MSG = pushMsg;
                                    }
                                    // NEW_TASK is needed because the launch comes from the
                                    // Application context, which has no task of its own. Without
                                    // it, startActivity throws.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                break;
                        }

                    }
                });
    }

    /**
     * 初始化教育扩展SDK模块
     */
    private void initEdu() {
        ALog.init(this, 2);

        ScreenUtil screenUtil = ScreenUtil.INSTANCE;
        screenUtil.init(this);
        PreferenceUtil preferenceUtil = PreferenceUtil.INSTANCE;
        preferenceUtil.init(this);
        boolean isReuse = preferenceUtil.getReuseIM();

        // With reuse on, the IM client is configured in every process, but its SDK is started only
        // in the main process. The same flag, already read into isReuse, is also passed to
        // NEEduOptions.
        if (preferenceUtil.getReuseIM()) {
            SDKOptions options = new SDKOptions();
            options.appKey = ConstantHolder.CLASS_KEY;
            options.disableAwake = true;
            NIMClient.config(this, null, options);

            if (NIMUtil.isMainProcess(this)) {
                NIMClient.initSDK();
            }
        }
        NEEduOptions options = new NEEduOptions(
                ConstantHolder.CLASS_KEY,
                ConstantHolder.CLASS_AUTH,
                ConstantHolder.CLASS_URL,
                isReuse,
                null,
                false,
                false,
                false
        );
        NEEduUiKit.Companion.config(this, options);

        // Toasts are set up only in the main process, like the IM start above.
        if (NIMUtil.isMainProcess(this)) {
            ToastUtil toastUtil = ToastUtil.INSTANCE;
            toastUtil.init(this);
        }
    }

    /**
     * 初始化框架配置、网络、缓存、EMAS、日志及崩溃上报
     */
    private void initEmas() {
        try {
            // A failed framework setup is only printed, and the remaining steps still run.
            HZFConfig.init(this, new HZFNaS());
        } catch (HZFException e) {
            e.printStackTrace();
        }
        //网络库
        OkHttpUtils.setGlobalTimeout(10);
        OkHttpUtils.setCache(this);

        //缓存库
        HZFCacheServer.init(this, false);
        // The callback gets true on entering the meltdown state and false on leaving it, and it
        // only logs the change.
        HZFCacheServer.getInstance().watchMeltDown(new HZFCallback1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                HZFLogUtil.d("HZFCacheServer", (aBoolean ? "进入" : "退出") + "熔断状态");
            }
        });

        //emas
        EmasInit.setmApplication(this);
        EmasInit emasInit = EmasInit.getInstance();
        emasInit.initHA();
        emasInit.initUpdate();
        emasInit.initWeex();

        //移动端插件
        WeexPluginContainer.loadAll(getApplicationContext());

        //日志
        HZFLogUtil.setOutput(new HZFCallback2<String, String>() {
            @Override
            public void call(String s, String s2) {
                Log.e(s, s2);
            }
        });
        // setOutput is called before init. Because the callback receives only a tag and a message,
        // every framework log line reaches Logcat at error level.
        HZFLogUtil.init(getBaseContext());

        try {
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }

        // 初始化崩溃日志（上报地址来自配置文件）
        CrashReport.setServerUrl(PropertiesHelper.INSTANCE.getConfigString(this, "bugly_server_url"));
        // ConstantHolder.isdebug picks the app id, while the debug flag passed to the crash SDK
        // comes separately from AppUtils.isDebug. The server url is set before initCrashReport
        // runs.
        CrashReport.initCrashReport(getApplicationContext(),
                ConstantHolder.isdebug ? "BUGLY_DEBUG_APP_ID" : "BUGLY_RELEASE_APP_ID", AppUtils.isDebug(getBaseContext()));
        CrashHandlerUtil.getInstance().init(this);
        // A missing native library throws UnsatisfiedLinkError. Nothing catches it, so startup
        // stops here.
        System.loadLibrary("HZPassGuard");
    }

    /**
     * 初始化应用主体组件
     */
    private void initMainApp() {

        // 注册自定义插件
        try {
            // These names are the tags Weex pages use. A single WXException skips every
            // registration after it in this block and is only logged.
            WXSDKEngine.registerModule("commonEvent", com.bravero.im.emas.CommonEvent.class);
            WXSDKEngine.registerModule("loginEvent", com.bravero.im.emas.LoginEvent.class);
            WXSDKEngine.registerComponent("signInMap", OAMapView.class);
            WXSDKEngine.registerComponent("CrmClientMap", CrmClientMap.class);
            WXSDKEngine.registerComponent("oaCalendar", SmartCalenderLayout2.class);
            WXSDKEngine.registerComponent("oaVideoView", OAVideoView.class);
            WXSDKEngine.registerComponent("noCacheImageView", NoCacheImageView.class);
            WXSDKEngine.registerComponent("weexDatePick", WeexDatePicker.class);
            WXSDKEngine.registerComponent("fullscreenVideo", FullscreenVideoView.class);
            WXSDKEngine.registerComponent("weexSafekeyBoard", PassGuardView.class);
            WXSDKEngine.registerComponent("htmlLoadView", HtmlLoadView.class);
            WXSDKEngine.registerComponent("TagTreeView", TagTreeView.class);
            WXSDKEngine.registerComponent("braveroKeyboard", OAPasswordView.class);
            WXSDKEngine.registerComponent("hzTrackLock", PatternLockWeexView.class);

        } catch (WXException e) {
            Logger.e(e.getMessage());
        }

        // Privacy consent is granted before initialize, as the Baidu SDKs require. The initialize
        // callback turns off overlay upgrading.
        SDKInitializer.setAgreePrivacy(this, true);
        LocationClient.setAgreePrivacy(true);
        // 初始化百度地图SDK
        SDKInitializer.initialize(this, () -> {
            // 关闭覆盖物升级
            OverlayUtil.setOverlayUpgrade(false);
        });
        // BD09LL makes map coordinates Baidu latitude and longitude.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // An empty builder installs a VM policy with no detections, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // 每次启动后在application类中onCreate方法里判断是否要清理数据库
        if (!SPHelper.getBoolean(this, "push_init", true) && getDatabasePath("pushsdk.db").exists()) {
            try {
                getDatabasePath("pushsdk.db").delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void initLog() {
        Logger.setIsOpen(getBaseContext());

        //崩溃后交给系统默认处理器，再退出所有页面
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            // Captured when initLog runs, which is after initEmas has set up crash handling. It
            // therefore holds whichever handler was the default at that moment.
            public Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();//获得系统默认的UncaughtException处理器

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // Delegates to the earlier handler first, then asks ActivityHelper to quit its
                // activities.
                mDefaultHandler.uncaughtException(thread, ex);
                ActivityHelper activityStack = ActivityHelper.INSTANCE;
                activityStack.quitActivity();

            }

        });
    }


    /**
     * 初始化应用洞察埋点
     */
    private void initAppInsight() {
        // Logging for the insight SDK stays off. The hyl_app_create event is added each time the
        // process runs onCreate.
        boolean isOpenLog = false;
        AppInsightUtils.initSDK(isOpenLog);
        AppInsightUtils.addEvent(this, "hyl_app_create");

    }
}
