// Stand-in for the Baidu search SDK (not served): place-name suggestions. Its server can't be had,
// so each request is answered through the listener with an empty result and RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchServer;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Every request is answered; false only once the search was destroyed. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed) {
            return false;
        }
        SearchServer.answer(new SuggestionResult(), new SearchServer.Reply<SuggestionResult>() {
            @Override
            public void deliver(SuggestionResult result) {
                if (!destroyed && listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
