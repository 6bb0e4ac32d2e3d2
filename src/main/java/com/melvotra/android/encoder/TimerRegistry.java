/*
 * A lazily created process-wide registry that hands out one EncodeTimer per name. Every
 * getInstance call locks on the class. Repeated getTimer calls with a key return the same timer.
 */
package com.melvotra.android.encoder;

import java.util.HashMap;

public class TimerRegistry {

    public static TimerRegistry _this;
    public HashMap<String, EncodeTimer> timers = new HashMap<>();

    public static TimerRegistry getInstance() {
        synchronized (TimerRegistry.class) {
            if (_this == null) {
                synchronized (TimerRegistry.class) {
                    if (_this == null) {
                        _this = new TimerRegistry();
                    }
                }
            }

            return _this;
        }
    }

    public EncodeTimer getTimer(String key) {
        // Get-or-create under the map's lock, so concurrent callers for one key share a single
        // timer.
        synchronized (timers) {
            EncodeTimer timer = timers.get(key);
            if (timer == null) {
                timer = new EncodeTimer(key);
                timers.put(key, timer);
            }
            return timer;
        }
    }
}
