/*
 * A Handler that holds its target only weakly and passes messages to hzHandleMessage only while
 * that target is still reachable.
 */
package com.bravero.im.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏的Handler
 */
public class WeakHandler<T> extends Handler {

    public WeakReference<T> mWeakReference;

    public WeakHandler(T t){
        mWeakReference = new WeakReference<T>(t);
    }

    public WeakHandler(Looper mainLooper, T t) {
        super(mainLooper);
        mWeakReference = new WeakReference<T>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the target has been collected, queued messages are dropped without reaching the
        // subclass.
        if (mWeakReference.get() == null){
            return;
        }
        hzHandleMessage(msg);
    }

    /**
     * 具体继承处理方法
     *
     * @param msg msg
     */
    public void hzHandleMessage(Message msg){

    }
}
