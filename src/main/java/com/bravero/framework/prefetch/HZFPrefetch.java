/*
 * Stores per-path access counts in SharedPreferences as values of the form "count|url", increments
 * them in count, and ranks them in topUrls. prefetch asks HZFCacheServer for each top URL and
 * closes the stream it gets back. init must run first: until then count does nothing and topUrls
 * returns an empty list. count and topUrls synchronize on the shared instance, so their
 * read-increment-write steps do not interleave.
 */
package com.bravero.framework.prefetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravero.framework.cacheserver.HZFCacheServer;
import com.bravero.framework.common.miscutils.HZFLogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预取：缓存服务器每次访问时计数（路径 -> 次数|URL），prefetch(topN) 经缓存服务器取回访问最多的 topN 个。
 */
public class HZFPrefetch {
    public static String TAG = "HZFPrefetch";
    public static final HZFPrefetch instance = new HZFPrefetch();

    public SharedPreferences sp;

    public static HZFPrefetch getInstance() {
        return instance;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("hzfprefetch", Context.MODE_PRIVATE);
    }

    public synchronized void count(String path, String url) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(path, (getCount(sp.getString(path, null)) + 1) + "|" + url).apply();
    }

    private static int getCount(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // The count is the text before the first '|'. A value such as "abc|u", or one with no
            // '|' (indexOf gives -1 and substring throws), yields 0.
            return Integer.parseInt(value.substring(0, value.indexOf('|')));
        } catch (Exception e) {
            return 0;
        }
    }

    /** the URLs of the topN most counted paths, most counted first */
    public synchronized List<String> topUrls(int topN) {
        List<String> values = new ArrayList<>();
        if (sp != null) {
            for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
                // Only string values that contain '|' are ranked; anything else in the same file
                // is skipped.
                if (e.getValue() instanceof String && ((String) e.getValue()).contains("|")) {
                    values.add((String) e.getValue());
                }
            }
        }
        // Sorts by count, highest first; List.sort is stable, so equal counts keep the order that
        // getAll produced.
        values.sort((a, b) -> getCount(b) - getCount(a));
        List<String> urls = new ArrayList<>();
        // A topN of 0 or less gives an empty list.
        for (int i = 0; i < values.size() && i < topN; i++) {
            String v = values.get(i);
            // Everything after the first '|' is kept, so a URL that itself contains '|' stays
            // whole.
            urls.add(v.substring(v.indexOf('|') + 1));
        }
        return urls;
    }

    public void prefetch(int topN) {
        for (String url : topUrls(topN)) {
            HZFLogUtil.i(TAG, "prefetch " + url);
            // The success flag is ignored and the stream is closed at once without being read.
            HZFCacheServer.getInstance().get(url, (ok, stream) -> close(stream));
        }
    }

    private static void close(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            HZFLogUtil.ex(e);
        }
    }
}
