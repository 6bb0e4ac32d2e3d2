/*
 * Callback with no arguments and no result, invoked through call.
 */
package com.bravero.framework.common.types;

public interface HZFCallback {
    void call();
}
