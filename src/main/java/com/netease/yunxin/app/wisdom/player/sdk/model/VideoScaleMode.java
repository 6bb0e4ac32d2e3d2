/*
 * Scale modes passed with a render view: FIT for record videos, NONE when detaching.
 */
package com.netease.yunxin.app.wisdom.player.sdk.model;

public enum VideoScaleMode {
    NONE, FIT, FILL, FULL
}
