package com.netease.yunxin.app.wisdom.player.sdk.model;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.neliveplayer.sdk.NELivePlayer;

/** Player SDK init options. */
public class SDKOptions {
    /** Told whether hardware H.265 decoding is supported. */
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;
    public NEPlayerConfig privateConfig;
}
