/*
 * Callback taking no arguments and returning a typed result from call.
 */
package com.bravero.framework.common.types;

public interface HZFCallbackRet<RET> {
    RET call();
}
