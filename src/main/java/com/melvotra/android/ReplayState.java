/*
 * Lists the replay states: empty, start, pause, resume and stop.
 */
package com.melvotra.android;

public enum ReplayState {
    REPLAY_STATE_EMPTY,
    REPLAY_STATE_START,
    REPLAY_STATE_PAUSE,
    REPLAY_STATE_RESUME,
    REPLAY_STATE_STOP
}
