// Stand-in for the Baidu map SDK's ReverseGeoCodeOption (plain stand-in; the real SDK is not
// rebuilt).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    private LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    LatLng getLocation() {
        return location;
    }
}
