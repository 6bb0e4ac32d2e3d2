/*
 * Thread-safe counter: nextValue returns the current value and then increments it, so the first
 * call yields the starting value.
 */
package com.melvotra.android.recording;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicCounter {
    public AtomicInteger value;

    public AtomicCounter(int value) {
        this.value = new AtomicInteger(value);
    }

    public int nextValue() {
        return this.value.getAndIncrement();
    }

    public int currentValue() {
        return this.value.get();
    }
}
