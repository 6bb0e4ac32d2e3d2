// Stand-in for the Baidu map SDK (not served): a point marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    boolean draggable;
    MarkerOptions.MarkerAnimateType animateType;

    Marker() {
    }
}
