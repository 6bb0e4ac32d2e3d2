package com.melvotra.android.encoder;

import android.os.HandlerThread;

public class EncoderThread extends HandlerThread {

    public final Object readyLock = new Object();
    public final Object completionLock = new Object();
    public final AsyncSurfaceVideoEncoder encoder;

    public Exception error;
    public EncoderHandler handler;

    public EncoderThread(AsyncSurfaceVideoEncoder encoder) {
        super("AsyncVideoEncoderThread");
        this.encoder = encoder;
    }

    /**
     * Runs on the new thread once its looper exists. Waiters on readyLock are woken only after the
     * handler is created and stored in handler, through which callers post the start message.
     */
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new EncoderHandler(this, getLooper());
        synchronized (readyLock) {
            readyLock.notify();
        }
    }

}
