/*
 * Single-method callback that receives one value of type T.
 */
package com.bravero.jpush;

public interface HZFCallback<T> {
    void call(T message);
}
