// Stand-in for the Baidu map SDK's Marker (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final float rotate;
    private final BitmapDescriptor icon;

    Marker(LatLng position, float rotate, BitmapDescriptor icon) {
        this.position = position;
        this.rotate = rotate;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getRotate() {
        return rotate;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
