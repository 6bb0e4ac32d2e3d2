/*
 * Subscribes a consumer to a String Observable and attaches an error consumer that only logs the
 * Throwable's message, so a stream error ends the subscription instead of reaching RxJava's global
 * error handler.
 */
package com.bravero.im.helper;

import android.util.Log;

import com.bravero.im.util.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 自定义错误处理
 */
public class AutoErrorHandler {

    public static final String TAG = "AutoErrorHandler";

    public static Disposable subscribe(Observable<String> object, Consumer<String> consumer) {
        return object.subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // An Exception thrown while logging is caught and passed to Logger.ex, so it does
                // not escape the error consumer.
                try {
                    Log.d(TAG, "accept: " + e.getMessage());
                } catch (Exception ex) {
                    Logger.ex(ex);
                }
            }
        });
    }
}
