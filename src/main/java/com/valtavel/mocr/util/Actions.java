package com.valtavel.mocr.util;

/** Callback types. */
public final class Actions {
    private Actions() {
    }

    /** An action with one argument. */
    public interface Action1<T> {
        void call(T obj);
    }
}
