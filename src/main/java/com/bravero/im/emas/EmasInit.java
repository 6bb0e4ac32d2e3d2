/*
 * Configures the EMAS mobile SDKs from app properties: high-availability crash, remote-log and
 * performance reporting (initHA), the Mtop gateway (initUpdate), ZCache plus Weex rendering
 * (initWeex), and an optional per-host fixed IP route for the network layer (initNetwork). One
 * lazily created instance holds the settings; its constructor reads them through PropertiesHelper
 * and builds the channel id, so the static mApplication must be set before getInstance is first
 * called. The init methods read the same fields, and mEnv switches the SDKs into debug or test
 * mode when it equals DEBUG.
 */
package com.bravero.im.emas;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.SessionCenter;
import anet.channel.strategy.ConnEvent;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyInstance;
import anet.channel.strategy.IStrategyListener;
import anet.channel.strategy.StrategyCenter;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.dynamic.DynamicSdk;
import com.alibaba.dynamicconfigadapter.DefaultDynamicSDKEngine;
import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.ha.adapter.service.tlog.TLogLevel;
import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.emas.lib.component.enhance.WeexEnhance;
import com.bravero.framework.common.miscutils.HZFStringUtil;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.zcache.ZCache;
import com.taobao.zcache.config.ConfigOrigin;
import com.taobao.zcache.config.EnvEnum;
import com.taobao.zcache.config.ZCacheConfigManager;
import com.taobao.zcache.utils.ILog;
import com.taobao.zcache.utils.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.security.LocalInnerSignImpl;

public class EmasInit {

    public static final String TAG = "EmasInit";

    public static final int DEBUG = 1;
    public static final int RELEASE = 2;

    /**
     * Set by setmApplication; the constructor and every init method dereference it, so it must be
     * non-null before getInstance runs.
     */
    public static Application mApplication;

    //emas控制台创建应用获取的appkey
    public String mAppkey;
    //emas控制台创建应用获取的appsecret
    public String mAppSecret;
    //weex资源前缀（所有资源将合并到该前缀下，统一管理。
    public String mZcachePrefix;
    //mtop接口网关。
    public String mMtopHost;
    //adash接口域名
    public String mAdashHost;
    //HAOssBucket.
    public String mHAOssBucket;
    //HAPubKey.
    public String mHAPubKey;
    //true:http; false:https
    public boolean mUseHttp = true;

    public String mStartActivity = "com.bravero.im.activity.SplashActivity";
    /**
     * Maps a host name to an "ip:port" string and is read on every connection lookup made through
     * the strategy installed by initNetwork.
     */
    public Map<String, String> mIPStrategy;

    //App的渠道信息
    public String mTTid = "1001@DemoApp_Android_6.0.67.0";

    /**
     * Compared against DEBUG in initHA, initMtop and initWeex; any other value, including the
     * RELEASE default, keeps production settings.
     */
    public int mEnv = RELEASE;

    /**
     * Holder class: the JVM creates the instance only when getInstance first touches this class,
     * which defers the constructor until mApplication can be set.
     */
    public static class CreateInstance {
        public static EmasInit instance = new EmasInit();
    }

    /**
     * 用户应用的Application
     *
     * @param application app
     */
    public static void setmApplication(Application application) {
        mApplication = application;
    }

    /**
     * initEmasParam
     *
     * @param application application
     */
    private void initEmasParam(Context application) {
        // Each value is read from the app configuration by key; mUseHttp is reassigned here, so
        // its field default of true does not survive construction.
        mAppkey = PropertiesHelper.INSTANCE.getConfigString(application, "emas_app_key");
        mAppSecret = PropertiesHelper.INSTANCE.getConfigString(application, "emas_app_secret");
        mZcachePrefix = PropertiesHelper.INSTANCE.getConfigString(application, "emas_zcache_prefix");
        mMtopHost = PropertiesHelper.INSTANCE.getConfigString(application, "emas_mtop_host");
        mAdashHost = PropertiesHelper.INSTANCE.getConfigString(application, "emas_adash_host");
        mHAOssBucket = PropertiesHelper.INSTANCE.getConfigString(application, "emas_ha_oss_bucket");
        mHAPubKey = PropertiesHelper.INSTANCE.getConfigString(application, "emas_ha_pub_key");
        mUseHttp = PropertiesHelper.INSTANCE.getConfigBoolean(application, "emas_use_http");
    }

    private AliHaConfig buildAliHaConfig() {
        String username = LoginHelper.INSTANCE.getUsername(mApplication);
        // A blank username is replaced by the placeholder NEWUSER so the reported user nick is
        // never empty.
        if (HZFStringUtil.isBlank(username)) {
            username = "NEWUSER";
        }

        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = false;//是否是阿里云操作系统
        config.appKey = mAppkey;
        config.appSecret = mAppSecret;
        config.userNick = username;
        // Runs only from initHA, after construction, so mTTid already holds the resource-derived
        // value when the ttid resource exists.
        config.channel = mTTid;
        // The same version string is used for the channel id, Mtop and ZCache.
        config.appVersion = "6.0.67.0";
        config.application = mApplication;
        config.context = mApplication.getApplicationContext();
        config.rsaPublicKey = mHAPubKey;
        return config;
    }


    /**
     * The first call triggers construction through the holder class.
     */
    public static EmasInit getInstance() {
        return CreateInstance.instance;
    }

    private EmasInit() {
        initEmasParam(mApplication); 
        // initNetwork runs here only when a non-empty strategy map is already present; otherwise
        // it has to be called directly.
        if (mIPStrategy != null && mIPStrategy.size() > 0) {
            initNetwork();
        }

        // 获取当前ttid
        StringBuilder sb = new StringBuilder();
        try {
            // Looks up a string resource named ttid at runtime; getIdentifier returns 0 when it is
            // absent, leaving the default mTTid in place.
            int channelId = mApplication.getResources().getIdentifier("ttid", "string", mApplication.getPackageName());
            if (channelId > 0) {
                sb.append(mApplication.getString(channelId))
                        .append("@")
                        .append(mApplication.getResources().getString(mApplication.getApplicationInfo().labelRes))
                        .append("_")
                        .append("Android").append("_").append("6.0.67.0");
                mTTid = sb.toString();
            }
        } catch (Resources.NotFoundException e) {
            // Thrown when a resource cannot be read; mTTid then keeps its previous value because
            // it is assigned only after the builder completes.
            Log.d(TAG, "EmasInit: no channel id in res" + e.toString());
        }
    }



    public void initHA() {
        // Order matters: preStart and the debug, host and plugin settings are all applied before
        // start, which receives the finished config.
        AliHaAdapter.getInstance().preStart(mApplication);
        if (mEnv == DEBUG) {
            AliHaAdapter.getInstance().openDebug(true);
            TLogService.updateLogLevel(TLogLevel.DEBUG);
        }

        // 设置远程log在控制台查看的域名
        AliHaAdapter.getInstance().changeHost(mAdashHost);
        TLogService.changeRemoteDebugHost(mAdashHost);

        // 设置在控制台查看的OSS Bucket
        TLogService.changeRemoteDebugOssBucket(mHAOssBucket);

        // 初始化各个组件
        initHACrashreporterAndUt();

        // openHttp uses the same flag as initMtop, so HA uploads and Mtop calls agree on plain
        // HTTP versus HTTPS.
        AliHaAdapter.getInstance().openHttp(mUseHttp);
        AliHaAdapter.getInstance().start(buildAliHaConfig());
    }

    public void initNetwork() {
        SessionCenter.init(mApplication);
        // The previous strategy instance is captured before the replacement is installed, so
        // unmapped hosts and scheme lookups are delegated to it instead of calling back into the
        // replacement.
        final IStrategyInstance instance = StrategyCenter.getInstance();
        StrategyCenter.setInstance(new IStrategyInstance() {
            // Lifecycle, listener, persistence and the remaining lookup methods are no-ops or
            // return null, so the replacement keeps no strategy data of its own.
            @Override
            public void initialize(Context context) {

            }

            @Override
            public String getUnitByHost(String s) {
                return null;
            }

            @Override
            public String getCNameByHost(String s) {
                return null;
            }

            @Override
            public String getFormalizeUrl(String s) {
                return null;
            }

            @Override
            public void registerListener(IStrategyListener iStrategyListener) {

            }

            @Override
            public void unregisterListener(IStrategyListener iStrategyListener) {

            }

            @Override
            public void saveData() {

            }

            @Override
            public void forceRefreshStrategy(String s) {
                //禁用强制刷新
            }

            @Override
            public List<IConnStrategy> getConnStrategyListByHost(String s) {

                // Hosts without an entry, or with an empty value, fall through to the previous
                // instance's list.
                String ipPortStr = mIPStrategy.get(s);
                if (TextUtils.isEmpty(ipPortStr)) {
                    return instance.getConnStrategyListByHost(s);
                }
                final String[] ipPort = ipPortStr.split(":");
                List<IConnStrategy> list = new ArrayList<>();
                IConnStrategy connStrategy = new IConnStrategy() {

                    @Override
                    public ConnProtocol getProtocol() {
                        return ConnProtocol.valueOf("http2", "0rtt", "emas", false); //使用http2短链的通道对接
                    }

                    @Override
                    public int getConnectionTimeout() {
                        return 0;
                    }

                    @Override
                    public int getHeartbeat() {
                        return 0;
                    }

                    @Override
                    public int getIpSource() {
                        return 0;
                    }

                    @Override
                    public int getIpType() {
                        return 0;
                    }

                    @Override
                    public int getReadTimeout() {
                        return 0;
                    }

                    @Override
                    public int getRetryTimes() {
                        return 0;
                    }

                    @Override
                    public String getIp() {
                        return ipPort[0];
                    }

                    @Override
                    public int getPort() {
                        return Integer.parseInt(ipPort[1]);
                    }
                };
                // Each mapped host gets exactly one fixed route, and a new list and strategy
                // object are built on every lookup.
                list.add(connStrategy);
                return list;
            }

            @Override
            public String getSchemeByHost(String s) {
                // Scheme decisions stay with the previous instance even for mapped hosts.
                return instance.getSchemeByHost(s);
            }

            @Override
            public String getSchemeByHost(String host, String sute) {
                return instance.getSchemeByHost(host, sute);
            }


            @Override
            public void notifyConnEvent(String s, IConnStrategy iConnStrategy, ConnEvent connEvent) {

            }

            @Override
            public String getClientIp() {
                return null;
            }

            @Override
            public void switchEnv() {
            }
        });
    }

    /**
     * 初始化Mtop
     */
    private void initMtop() {
        // 需要强制http请求时，如下设置
        if (mUseHttp) {
            // 在application执行,所有网络请求都使用http
            NetworkConfigCenter.setSSLEnabled(false);
        }
        // 关闭spdy，设置单一request走http时，spdy依旧会尝试连接spdy服务器，这里需要关闭。所有网络请求都禁用spdy
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
        // 关闭新的deviceId逻辑
        MtopSetting.setEnableProperty("INNER", "ENABLE_NEW_DEVICE_ID", false);
        //设置网关地址 - 非必须
        String onlineDomain = mMtopHost;
        // All three environment domains point to the same gateway, so the TEST mode set for debug
        // builds changes the environment but not the host.
        String dailyDomain = mMtopHost;
        String preDomain = mMtopHost;
        MtopSetting.setMtopDomain("INNER", onlineDomain, dailyDomain, preDomain);
        //初始化local签名, 客户端单机版加签,请自行处理安全问题
        MtopSetting.setISignImpl("INNER", new LocalInnerSignImpl(mAppkey, mAppSecret));
        // 设置AppVersion - 非必须
        MtopSetting.setAppVersion("INNER", "6.0.67.0");
        // Mtop requests go over the framework's OkHttp client.
        MtopSetting.setCallFactoryImpl("INNER", new com.bravero.framework.mtopriver.RiverANetworkCallFactory(mApplication));
        // 注意这里的sdk-instance-id，和上面的一致
        Mtop mtop = Mtop.instance("INNER", mApplication.getApplicationContext(), "");
        // 如果需要日常测试
        if (mEnv == DEBUG) {
            mtop.switchEnvMode(EnvModeEnum.TEST);
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }
        // Registers the channel id computed in the constructor on the INNER instance created
        // above.
        mtop.registerTtid(mTTid);

    }

    /**
     * 初始化更新所需的Mtop
     */
    public void initUpdate() {
        // initMtop is private, so this is the only way to set up Mtop.
        initMtop();
    }

    /**
     * 初始化weex
     */
    public void initWeex() {
        // 设置zcache动态配置下发方式 - 必须
        ZCacheConfigManager.setOrigin(ConfigOrigin.MTOP);
        // The origin, environment and prefix are all set before ZCache.init so that initialisation
        // uses them.
        if (mEnv == DEBUG) {
            // 如果需要日常测试
            ZCache.setEnv(EnvEnum.DAILY);
        }
        // 设置资源域名 - 必须
        ZCache.setConfigPrefix(mZcachePrefix);
        ZCache.init(mApplication, mAppkey, "6.0.67.0");

        // Each log call goes both to TLog under the Zcache module and to logcat; the Throwable
        // reaches only logcat, and the debug overload with a Throwable drops it entirely.
        ZLog.setLogImpl(new ILog() {
            @Override
            public void d(String tag, String msg) {
                TLogService.logd("Zcache", tag, msg);
                android.util.Log.d(tag, msg);
            }

            public void d(String tag, String msg, Throwable tr) {
                TLogService.logd("Zcache", tag, msg);
                android.util.Log.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                TLogService.loge("Zcache", tag, msg);
                android.util.Log.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                TLogService.loge("Zcache", tag, msg);
                android.util.Log.e(tag, msg, tr);
            }

            @Override
            public void i(String tag, String msg) {
                TLogService.logi("Zcache", tag, msg);
                android.util.Log.i(tag, msg);
            }

            public void i(String tag, String msg, Throwable tr) {
                TLogService.logi("Zcache", tag, msg);
                android.util.Log.i(tag, msg, tr);
            }

            @Override
            public void v(String tag, String msg) {
                TLogService.logv("Zcache", tag, msg);
                android.util.Log.v(tag, msg);
            }

            public void v(String tag, String msg, Throwable tr) {
                TLogService.logv("Zcache", tag, msg);
                android.util.Log.v(tag, msg, tr);
            }

            @Override
            public void w(String tag, String msg) {
                TLogService.logw("Zcache", tag, msg);
                android.util.Log.w(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                TLogService.logw("Zcache", tag, msg);
                android.util.Log.w(tag, msg, tr);
            }

            // Reporting every level as enabled leaves all filtering to TLog and logcat.
            public boolean isLogLevelEnabled(int level) {
                return true;
            }
        });
        //把移动开发平台的资源包添加到加载队列中
        DefaultDynamicSDKEngine.getInstance().initSdk(mApplication, mAppkey + "@android");
        // The dynamic config is requested only after the SDK is initialised with the
        // appkey@android id.
        DynamicSdk.getInstance().requestConfig();
        // Weex receives its image, tracking, HTTP and JS-exception adapters before initialize, and
        // WeexEnhance.init runs after the engine exists.
        InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new GlideImageAdapterDev())
                .setUtAdapter(new WXUserTrackAdapter())
                .setHttpAdapter(new ZcacheHttpAdapterDev())
                .setJSExceptionAdapter(new JSExceptionAdapter(mApplication)).build();
        WXSDKEngine.initialize(mApplication, config);
        WeexEnhance.init();

    }

    /**
     * 添加高可用插件
     */
    private void initHACrashreporterAndUt() {
        // 开启Crashreporter模块
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter);
        // 开启远程日志模块
        AliHaAdapter.getInstance().addPlugin(Plugin.tlog);
        // 开启用户手机性能模块
        AliHaAdapter.getInstance().addPlugin(Plugin.apm);
    }


}
