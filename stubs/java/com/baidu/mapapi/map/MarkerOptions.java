// Stand-in for the Baidu map SDK's MarkerOptions (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Anchor is stored but ignored here, while the SDK places the marker icon by it.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private float rotate;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, rotate, icon);
    }
}
