/*
 * Runs on the encoder thread's looper and handles one message kind. On what == 1 it starts the
 * encoder and then notifies completionLock, whether or not startup succeeded, so the thread
 * waiting there wakes either way. Other message values are ignored.
 */
package com.melvotra.android.encoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EncoderHandler extends Handler {

    public final EncoderThread thread;

    public EncoderHandler(EncoderThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        int what = inputMessage.what;
        switch (what) {
            case 1:
                try {
                    thread.encoder.startEncoder();
                    //notify creating encoder
                    synchronized (thread.completionLock) {
                        thread.completionLock.notify();
                    }
                } catch (Exception e) {
                    // Only Exception is recorded for the waiter to inspect; other Throwables just
                    // notify.
                    thread.error = e;
                    //notify occur error when creating encoder
                    synchronized (thread.completionLock) {
                        thread.completionLock.notify();
                    }
                } catch (Throwable t) {
                    synchronized (thread.completionLock) {
                        thread.completionLock.notify();
                    }
                }
                break;
            default:
                break;
        }
    }
}
