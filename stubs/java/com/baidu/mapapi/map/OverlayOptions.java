// Stand-in for the Baidu map SDK's OverlayOptions (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    /** The overlay that BaiduMap.addOverlay puts on the map for these options. */
    abstract Overlay createOverlay();
}
