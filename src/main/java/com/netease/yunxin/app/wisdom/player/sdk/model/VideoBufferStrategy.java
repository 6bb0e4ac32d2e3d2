package com.netease.yunxin.app.wisdom.player.sdk.model;

/** Live: low latency; VOD: resist jitter with a larger buffer. */
public enum VideoBufferStrategy {
    LOW_LATENCY, ANTI_JITTER
}
