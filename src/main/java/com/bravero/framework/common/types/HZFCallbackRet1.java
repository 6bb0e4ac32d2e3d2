/*
 * Callback taking one argument and returning a typed result from call.
 */
package com.bravero.framework.common.types;

public interface  HZFCallbackRet1<RET,T> {
    RET call(T p1);
}
