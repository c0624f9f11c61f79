/*
 * Receives every normalised fix and, separately, each fix accepted by the turn filter.
 */
package com.seldenor.water.common.gps;

import android.location.Location;

public interface GpsLocationCallBack {
    void onBaseLocationChanged(Location newLocation);
    void onFilterLocationChanged(Location newLocation);
}
