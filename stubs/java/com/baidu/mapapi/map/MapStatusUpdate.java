// Stand-in for the Baidu map SDK (not served): a change of the map's status, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final MapStatus status;
    final LatLngBounds bounds;
    final int paddingLeft, paddingTop, paddingRight, paddingBottom;

    MapStatusUpdate(MapStatus status) {
        this(status, null, 0, 0, 0, 0);
    }

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.status = status;
        this.bounds = bounds;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }
}
