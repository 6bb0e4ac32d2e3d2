/*
 * Callback taking three arguments and returning a typed result from call.
 */
package com.bravero.framework.common.types;

public interface  HZFCallbackRet3<RET,T1,T2,T3> {
    RET call(T1 p1,T2 p2,T3 p3);
}
