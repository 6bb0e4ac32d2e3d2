// Stand-in for the Baidu map SDK (not served): a point of interest the map was tapped on. The
// stand-in map shows no POIs, so none is handed out here.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
