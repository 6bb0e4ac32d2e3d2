package com.melvotra.android.util;

import java.util.Iterator;
import java.util.Map;

/**
 * A value stamped with the time it was stored, so stale entries of pending-request maps can be
 * dropped.
 */
public class TimedEntry<T> {
    public final long time;
    public final T value;

    public TimedEntry(long time, T value) {
        this.time = time;
        this.value = value;
    }

    /**
     * Removes the entries stored more than maxAgeMs ago.
     */
    public static <K> void removeExpired(Map<K, ? extends TimedEntry<?>> map, long maxAgeMs) {
        long cutoff = System.currentTimeMillis() - maxAgeMs;
        Iterator<? extends Map.Entry<K, ? extends TimedEntry<?>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            TimedEntry<?> entry = it.next().getValue();
            if (entry == null || entry.time < cutoff) {
                it.remove();
            }
        }
    }

    public static <K> void evictOlderThan(Map<K, ? extends TimedEntry<?>> map, long maxAgeMs) {
        removeExpired(map, maxAgeMs);
    }
}
