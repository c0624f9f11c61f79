package com.seldenor.water.common.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.seldenor.water.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * The fix filter every patrol track rests on: BaseGpsService drops fixes with zero values, and
 * SqliteDescartesPoint keeps back the first two fixes, jumps and turn-backs.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsFilterTest {
    /** About 84 m of longitude at 40.73° north. */
    private static final double STEP = 0.001;

    private final List<Double> accepted = new ArrayList<>();
    private int seconds;

    @Test
    public void filterDropsZeroValuesJumpsAndTurnBacks() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ((MyApplication) x.app()).setGpsLocationAlive(new GpsLocationCallBack() {
            @Override
            public void onBaseLocationChanged(Location location) {
            }

            @Override
            public void onFilterLocationChanged(Location location) {
                accepted.add(Math.round((location.getLongitude() - 111.70) / STEP * 2) / 2.0);
            }
        });
        Robolectric.buildService(AliveGpsService.class).create();

        feed(0, 0, 1.5f, 60);
        feed(1, 0, 1.5f, 60);
        feed(2, 0.0001, 0, 60);        // standing still
        feed(2, 0.0002, 1.5f, 0);      // heading exactly north
        assertEquals(List.of(), accepted);
        feed(2, 0, 1.5f, 60);
        assertEquals(List.of(2.0), accepted);
        feed(5, 0, 1.5f, 60);          // three steps after one: a jump
        feed(6, 0, 1.5f, 60);
        assertEquals(List.of(2.0, 6.0), accepted);
        feed(5.5, 0, 1.5f, 60);        // turning back
        assertEquals(List.of(2.0, 6.0), accepted);
    }

    /** A fix `steps` east of lng 111.70 on lat 40.73 (+ north degrees), 10 s after the one before. */
    private void feed(double steps, double north, float speed, float bearing) {
        seconds += 10;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(111.70 + steps * STEP);
        location.setLatitude(40.73 + north);
        location.setTime(1768438800000L + seconds * 1000L);
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        location.setAccuracy(3);
        location.setSpeed(speed);
        location.setBearing(bearing);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
