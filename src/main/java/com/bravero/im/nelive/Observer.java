/*
 * Single-method callback that receives one message of type T; also Serializable.
 */
package com.bravero.im.nelive;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    /**
     * 回调
     */
    void onEvent(T message);
}
