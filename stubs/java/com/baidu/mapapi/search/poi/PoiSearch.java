// Stand-in for the Baidu search SDK (not served): POI search. Its server can't be had, so each
// request is answered through the listener with an empty PoiResult and RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchServer;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Every request is answered; false only once the search was destroyed. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed) {
            return false;
        }
        SearchServer.answer(new PoiResult(), new SearchServer.Reply<PoiResult>() {
            @Override
            public void deliver(PoiResult result) {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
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
