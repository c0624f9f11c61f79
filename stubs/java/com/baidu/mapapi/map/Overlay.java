// Stand-in for the Baidu map SDK's Overlay (plain stand-in; the real SDK is not rebuilt).
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    private boolean clickable = true;
    private Bundle extraInfo;

    Overlay() {
    }

    /** Takes the overlay off the map it was added to. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
