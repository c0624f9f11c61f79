// Stand-in for the Baidu map SDK's MultiPointOption (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOption extends OverlayOptions {
    private List<MultiPointItem> items = new ArrayList<>();
    private BitmapDescriptor icon;
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;

    public void setMultiPointItems(List<MultiPointItem> items) {
        this.items = new ArrayList<>(items);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    @Override
    Overlay createOverlay() {
        return new MultiPoint(items, icon);
    }
}
