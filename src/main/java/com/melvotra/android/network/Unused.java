/*
 * Interface with no methods, nesting one empty static class.
 */
package com.melvotra.android.network;

public interface Unused {
    class UnusedHolder {
    }
}
