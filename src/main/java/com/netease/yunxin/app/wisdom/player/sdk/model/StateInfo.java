package com.netease.yunxin.app.wisdom.player.sdk.model;

/** A player state change and, for errors, the code that caused it. */
public class StateInfo {
    private final PlayerState state;
    private final int causeCode;

    public StateInfo(PlayerState state, int causeCode) {
        this.state = state;
        this.causeCode = causeCode;
    }

    public PlayerState getState() {
        return state;
    }

    public int getCauseCode() {
        return causeCode;
    }
}
