/*
 * Each constant carries a distinct single-bit byte, so several flags can be OR-ed into one byte
 * mask.
 */
package com.melvotra.android;

public enum IssueFlag {
    HAS_CRASH((byte) 0x01),
    HAS_BLOCK((byte) 0x02),
    HAS_ANR((byte) 0x04),
    HAS_REPLAY((byte) 0x08),
    HAS_LEAK((byte) 0x10),
    HAS_IO((byte) 0x20);

    public byte value;

    IssueFlag(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return this.value;
    }
}
