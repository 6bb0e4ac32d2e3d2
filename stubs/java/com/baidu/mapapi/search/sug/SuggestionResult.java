// Stand-in for the Baidu search SDK (not served): a suggestion answer. Without the search server it
// only ever comes back empty (no suggestion list) with an error code.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String address;
        LatLng pt;

        public LatLng getPt() {
            return pt;
        }
    }

    private List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
