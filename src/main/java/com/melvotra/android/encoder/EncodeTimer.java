/*
 * Accumulates elapsed time in whole milliseconds between paired start and stop calls and counts
 * the completed pairs.
 */
package com.melvotra.android.encoder;

public class EncodeTimer {
    public int count;
    public long startTime;
    public double totalTime;

    public EncodeTimer(String name) {
    }

    public void start() {
        startTime = System.nanoTime();
    }

    public void stop() {
        // A stop without a preceding start, or a second stop, is ignored because startTime is
        // reset to 0; for example, 2,700,000 ns truncates to 2 ms.
        if (startTime != 0) {
            // Get the duration in milliseconds.
            long duration = (System.nanoTime() - startTime) / 1000000;
            startTime = 0;
            totalTime += duration;
            recordDuration(duration);
            count++;
        }
    }

    public int getCount() {
        return count;
    }

    public void recordDuration(long duration) {
    }
}
