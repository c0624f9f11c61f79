// Stand-in for the Baidu map SDK's SDKInitializer (plain stand-in; the real SDK and its native
// engine are not rebuilt, so there is nothing to start and every coordinate is taken as given).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
