// Stand-in for the Baidu map SDK's GeoCodeResult (plain stand-in; the real SDK is not rebuilt).
// Forward geocoding is never asked for, so nothing creates one here.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
    GeoCodeResult() {
    }
}
