/*
 * Static entry point that picks one of three config managers by the chosen origin, CDN_V1 by
 * default. It passes refresh and URL-building calls on to that manager. The manager is looked up
 * again on every call, so setOrigin takes effect on the next one. A null origin, or one without a
 * case, gives no manager: refresh does nothing and buildConfigUrl returns null.
 */
package com.taobao.zcache.config;

import com.taobao.zcache.config.managers.CDNConfigManagerV1;
import com.taobao.zcache.config.managers.CDNConfigManagerV2;
import com.taobao.zcache.config.managers.MtopConfigManager;
import com.taobao.zcache.utils.ZLog;

public class ZCacheConfigManager {

    public static ConfigOrigin origin = ConfigOrigin.CDN_V1;

    public static void setOrigin(ConfigOrigin origin){
        ZCacheConfigManager.origin = origin;
    }

    public static void refresh(boolean force){
        if(origin == null){
            ZLog.warn("ZCacheConfigManager","No config origin existed");
            return;
        }
        // FORCE skips the interval check in requestUpdate, while CUSTOM is held back by it.
        BaseConfigManager.ZCacheConfigUpdateFromType type = force ?
                                                            BaseConfigManager.ZCacheConfigUpdateFromType.FORCE :
                                                            BaseConfigManager.ZCacheConfigUpdateFromType.CUSTOM;
        BaseConfigManager manager = getConfigManager();
        if(manager != null){
            manager.requestUpdate(type);
        }
    }

    /**
     * The three managers are each reached through their own getInstance. Any other case logs a
     * warning and returns null.
     */
    public static BaseConfigManager getConfigManager(){
        if(origin != null){
            switch (origin){
                case CDN_V1:
                    return CDNConfigManagerV1.getInstance();
                case CDN_V2:
                    return CDNConfigManagerV2.getInstance();
                case MTOP:
                    return MtopConfigManager.getInstance();
                default:
                    ZLog.warn("ZCacheConfigManager","Unknown origin type: "+ origin);
            }
        }else{
            ZLog.warn("ZCacheConfigManager","Config origin is null");
        }
        return null;
    }

    public static String buildConfigUrl(final String host, final String version, final String abt, final String channelSuffix){
        BaseConfigManager manager = getConfigManager();
        if(manager != null){
            return manager.buildConfigUrl(host, version, abt, channelSuffix);
        }else{
            return null;
        }
    }
}
