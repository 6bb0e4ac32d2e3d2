// Stand-in for the Baidu map SDK (not served): the description BaiduMap turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
