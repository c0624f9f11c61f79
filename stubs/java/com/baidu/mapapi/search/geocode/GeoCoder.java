// Stand-in for the Baidu map SDK's online GeoCoder (plain stand-in; Baidu's geocoding service is
// not rebuilt). A reverse lookup answers on the main thread with an address text made from the
// coordinates themselves.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false, and answers nothing, when no location is given. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.getLocation();
        if (location == null) {
            return false;
        }
        final String address = String.format(Locale.US, "%.6f°%s %.6f°%s",
                Math.abs(location.latitude), location.latitude < 0 ? "S" : "N",
                Math.abs(location.longitude), location.longitude < 0 ? "W" : "E");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
                }
            }
        });
        return true;
    }
}
