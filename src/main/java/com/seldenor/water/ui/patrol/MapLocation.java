/*
 * Supplies a sensor listener with the map, the current and last-known positions, and the UI pause
 * state.
 */
package com.seldenor.water.ui.patrol;

import android.location.Location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

public interface MapLocation {
    BaiduMap getmBaiduMap();
    LatLng getCurBaiduLatLng();
    Location getLastKNownLocation();
    boolean isUiPause();
}
