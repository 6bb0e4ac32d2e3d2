// Stand-in for the Baidu search SDK (not served): the geocoder. Its server can't be had, so each
// request is answered through the listener with an empty result and RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchServer;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** One listener at a time; the answer goes to the listener set when it arrives. */
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        SearchServer.answer(new ReverseGeoCodeResult(), new SearchServer.Reply<ReverseGeoCodeResult>() {
            @Override
            public void deliver(ReverseGeoCodeResult result) {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Releases the listener, so an answer still on its way is dropped. */
    public void destroy() {
        listener = null;
    }
}
