/*
 * Adapts a two-argument callback into one call on the cache server. The constructor captures a
 * request's URL, timing value, caller callback, network file, cache file, path and previous hash.
 * When call runs, it forwards all of them to onResponse together with the two callback arguments.
 */
package cache;

import android.util.Pair;

import com.bravero.framework.cacheserver.HZFCacheServer;
import com.bravero.framework.common.types.HZFCallback2;
import com.bravero.framework.storage.HZFFile;

public final class CacheLoadCallback implements HZFCallback2 {

    private final HZFCacheServer cacheServer;
    private final String url;
    private final long timeWatch;
    private final HZFCallback2 callback;
    private final HZFFile netFile;
    private final HZFFile cacheFile;
    private final String path;
    private final String oldHash;

    public CacheLoadCallback(HZFCacheServer cacheServer, String url, long timeWatch, HZFCallback2 callback,
                             HZFFile netFile, HZFFile cacheFile, String path, String oldHash) {
        this.cacheServer = cacheServer;
        this.url = url;
        this.timeWatch = timeWatch;
        this.callback = callback;
        this.netFile = netFile;
        this.cacheFile = cacheFile;
        this.path = path;
        this.oldHash = oldHash;
    }
    @Override
    public final void call(Object obj, Object obj2) {
        // These casts throw ClassCastException if the first argument is not a Boolean or the
        // second is not a Pair.
        cacheServer.onResponse(url, timeWatch, callback, netFile, cacheFile, path, oldHash, (Boolean) obj,
                (Pair) obj2);
    }
}
