package cache;

import android.util.Pair;

import com.bravero.framework.cacheserver.HZFCacheServer;
import com.bravero.framework.common.types.HZFCallback2;
import com.bravero.framework.storage.HZFFile;

/**
 * Holds the load arguments so a generic two-argument callback can be routed back into
 * HZFCacheServer.onResponse with them.
 */
public final class CacheLoadCallback implements HZFCallback2 {

    private final HZFCacheServer cacheServer;
    private final String cacheKey;
    private final long timeout;
    private final HZFCallback2 callback;
    private final HZFFile primaryFile;
    private final HZFFile backupFile;
    private final String tag;
    private final String path;

    public CacheLoadCallback(HZFCacheServer cacheServer, String cacheKey, long timeout, HZFCallback2 callback,
                             HZFFile primaryFile, HZFFile backupFile, String tag, String path) {
        this.cacheServer = cacheServer;
        this.cacheKey = cacheKey;
        this.timeout = timeout;
        this.callback = callback;
        this.primaryFile = primaryFile;
        this.backupFile = backupFile;
        this.tag = tag;
        this.path = path;
    }
    @Override
    public final void call(Object obj, Object obj2) {
        // The casts are unchecked. obj must be a Boolean or null, and obj2 a Pair or null, or a
        // ClassCastException is thrown here.
        cacheServer.onResponse(cacheKey, timeout, callback, primaryFile, backupFile, tag, path, (Boolean) obj,
                (Pair) obj2);
    }
}
