/*
 * Callback taking two typed arguments and returning nothing through call.
 */
package com.bravero.framework.common.types;

public interface  HZFCallback2<T1,T2>{
    void call(T1 p1,T2 p2);
}
