package com.netease.yunxin.app.wisdom.player.sdk.model;

/** The prepared media: its source and duration (0 when unknown, as for live streams). */
public class MediaInfo {
    public final String url;
    public final long duration;

    public MediaInfo(String url, long duration) {
        this.url = url;
        this.duration = duration;
    }
}
