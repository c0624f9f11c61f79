/*
 * Draws a location marker that turns with the device, updated from sensor events at most about
 * once per second and not at all while the UI is paused. The MapLocation host supplies the map,
 * the current Baidu position and the last known location. MapUtils turns each event into a bearing
 * and picks the position to mark.
 */
package com.seldenor.water.ui.patrol;

import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.seldenor.water.R;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.BitmapUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;

import java.util.Date;

import org.xutils.x;

public class MapLocationSensorEventListener implements SensorEventListener {

    private MapLocation mapLocation;
    /**
     * Time in milliseconds of the last marker update; 0 means no event has been seen yet.
     */
    private long sensorWaitTime;
    private Marker oldMark;
    private BitmapDescriptor bitmapMarker;

    public MapLocationSensorEventListener(MapLocation mapLocation) {
        this.mapLocation = mapLocation;
        try {
            // If building the icon fails, only a toast is shown and bitmapMarker stays null.
            this.bitmapMarker = BitmapDescriptorFactory.fromBitmap(BitmapUtils.zoomImg(BitmapFactory.decodeResource(x.app().getResources(), R.drawable.map_location), 80, 80));
        } catch (MyException e) {
            e.printStackTrace();
            RestUtils.showToast(BitmapUtils.BITMAP_ERROR);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mapLocation.isUiPause()) {
            return;
        }
        // The first event only starts the clock. With a first event at time t, events up to t+1000
        // are ignored, and the first one after that redraws the marker.
        if (sensorWaitTime == 0) {
            sensorWaitTime = new Date().getTime();
        }
        if ((sensorWaitTime + 1000L) < new Date().getTime()) {
            sensorWaitTime = new Date().getTime();
            float bearing = MapUtils.getBearing(event);
            LatLng knowLatlng = MapUtils.getKnowLatlng(mapLocation.getmBaiduMap(), mapLocation.getCurBaiduLatLng(), mapLocation.getLastKNownLocation());
            // The timer has already been reset here, so a missing position skips drawing until the
            // next second.
            if (knowLatlng != null) {
                // The overlay returned is cast to Marker and kept, so the next update passes it
                // back in.
                oldMark = (Marker) MapUtils.overlay(oldMark, knowLatlng, mapLocation.getmBaiduMap(), bitmapMarker, bearing);
                if (oldMark != null) {
                    oldMark.setClickable(false);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
