/*
 * Callback taking three typed arguments and returning nothing through call.
 */
package com.bravero.framework.common.types;

public interface  HZFCallback3<T1,T2,T3>{
    void call(T1 p1,T2 p2,T3 p3);
}
