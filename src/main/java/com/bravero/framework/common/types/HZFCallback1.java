/*
 * Callback taking one typed argument and returning nothing through call.
 */
package com.bravero.framework.common.types;

public interface HZFCallback1<T>{
    void call(T p1);
}
