/*
 * Static entry to the player kit. init configures the native player SDK, and getSDKInfo reads its
 * version and device id. Both build methods return an AdvanceLivePlayer, so live and VOD players
 * are the same class behind different interfaces.
 */
package com.netease.yunxin.app.wisdom.player.sdk;

import android.content.Context;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.neliveplayer.sdk.model.NESDKInfo;
import com.netease.yunxin.app.wisdom.player.AdvanceLivePlayer;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoOptions;

/** Entry of the player kit: init the player SDK once, then build players. */
public class PlayerManager {

    public static void init(Context context, SDKOptions options) {
        NESDKConfig config = new NESDKConfig();
        // With null options the config keeps its defaults, and only these two fields are ever
        // copied from the options.
        if (options != null) {
            config.supportDecodeListener = options.supportDecodeListener;
            config.privateConfig = options.privateConfig;
        }
        // The application context is passed on, whatever context the caller gives.
        NELivePlayer.init(context.getApplicationContext(), config);
    }

    public static SDKInfo getSDKInfo(Context context) {
        NESDKInfo info = NELivePlayer.getSDKInfo(context);
        return new SDKInfo(info.version, info.deviceId);
    }

    public static LivePlayer buildLivePlayer(Context context, String url, VideoOptions options) {
        return new AdvanceLivePlayer(context, url, options);
    }

    public static VodPlayer buildVodPlayer(Context context, String url, VideoOptions options) {
        return new AdvanceLivePlayer(context, url, options);
    }
}
