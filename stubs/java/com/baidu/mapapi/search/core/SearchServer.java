// Stand-in for the Baidu search SDK (not served): the search server, which can't be had. Every
// request is answered, on the main thread as the SDK does, with an empty result carrying
// RESULT_NOT_FOUND, so the callers' error paths run.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchServer {

    public interface Reply<T extends SearchResult> {
        void deliver(T result);
    }

    private SearchServer() {
    }

    public static <T extends SearchResult> void answer(final T emptyResult, final Reply<T> reply) {
        emptyResult.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reply.deliver(emptyResult);
            }
        });
    }
}
