// Stand-in for the Baidu search SDK (not served): one kind of POI answer the listener receives.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
