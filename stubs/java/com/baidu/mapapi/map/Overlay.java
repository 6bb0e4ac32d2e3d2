// Stand-in for the Baidu map SDK (not served): something drawn on the map, kept by BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    int zIndex;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
