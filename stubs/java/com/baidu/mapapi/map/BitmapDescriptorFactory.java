// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (plain stand-in; the real SDK is not
// rebuilt).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Keeps a copy, since callers may recycle the given bitmap right after this call. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDescriptor(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
