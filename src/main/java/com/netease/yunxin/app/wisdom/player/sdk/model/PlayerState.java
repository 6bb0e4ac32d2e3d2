/*
 * States that AdvanceLivePlayer reports through StateInfo, starting from IDLE.
 */
package com.netease.yunxin.app.wisdom.player.sdk.model;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, STOPPED, ERROR
}
