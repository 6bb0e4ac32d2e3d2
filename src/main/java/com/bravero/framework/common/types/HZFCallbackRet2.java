/*
 * Callback taking two arguments and returning a typed result from call.
 */
package com.bravero.framework.common.types;

public interface  HZFCallbackRet2<RET,T1,T2> {
    RET call(T1 p1,T2 p2);
}
