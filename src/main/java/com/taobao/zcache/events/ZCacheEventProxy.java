/*
 * Passes ZCache events, by id, to each registered receiver in the order they were added, on the
 * calling thread.
 */
package com.taobao.zcache.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ZCache's events (6002: all configs updated, 6007: a package failed to install) to its
 * listeners.
 */
public class ZCacheEventProxy {
    public interface ZCacheEventReceiver {
        default void onEvent(int id, Object... args) {
        }
    }

    public static final ZCacheEventProxy instance = new ZCacheEventProxy();
    /**
     * Copy-on-write, so receivers can be added while an event is being delivered; each delivery
     * walks a snapshot of the list.
     */
    public final List<ZCacheEventReceiver> listeners = new CopyOnWriteArrayList<>();

    public static ZCacheEventProxy getInstance() {
        return instance;
    }

    public void addEventListener(ZCacheEventReceiver listener) {
        listeners.add(listener);
    }

    public void onEvent(int id, Object... args) {
        for (ZCacheEventReceiver listener : listeners) {
            listener.onEvent(id, args);
        }
    }
}
