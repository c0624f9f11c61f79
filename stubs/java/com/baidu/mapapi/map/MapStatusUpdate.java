// Stand-in for the Baidu map SDK's MapStatusUpdate (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of centre, of zoom, or of both; a part left null keeps the map's current value. */
public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target, zoom != null ? zoom : status.zoom);
    }
}
