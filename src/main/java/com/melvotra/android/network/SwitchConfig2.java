/*
 * Constructors take a size and mode, or a mode, storing neither; SwitchMode has two values.
 */
package com.melvotra.android.network;

public class SwitchConfig2 {

    public SwitchConfig2(long size, SwitchMode mode) {
    }

    public SwitchConfig2(SwitchMode mode) {
    }

    public enum SwitchMode {
        OnTrue, OnFalse
    }
}
