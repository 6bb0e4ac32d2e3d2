package com.qualenex.webrtcsdk.log;

/**
 * Log levels in rising order, with the values of android.util.Log; NONE is above all of them, so it lets nothing
 * through.
 */
public enum LogLevel {
    VERBOSE(2),
    DEBUG(3),
    INFO(4),
    WARN(5),
    ERROR(6),
    ASSERT(7),
    NONE(8);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
