package com.netease.lava.webrtc;

/** Stand-in for the NERtc (lava) thread helpers. */
public class ThreadUtils {
    /** Remembers the first thread that checks, and fails for any other until detached. */
    public static class ThreadChecker {
        private Thread thread = Thread.currentThread();

        public void checkIsOnValidThread() {
            if (thread == null) {
                thread = Thread.currentThread();
            }
            if (Thread.currentThread() != thread) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        public void detachThread() {
            thread = null;
        }
    }
}
