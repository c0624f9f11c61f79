/*
 * Background service that listens to the GPS provider once location permission is granted, taking
 * at most one fix per second and per 3 metres of movement. Each fix, from the provider or from the
 * test handler, goes through locationChanged. There it is copied, its coordinates, altitude,
 * bearing and speed are normalised with DoubleUtils, and it is sent to the subclass callback as a
 * raw fix. If none of its key fields is zero, it is then handed to SqliteDescartesPoint, which
 * reports filtered points through the same callback. Subclasses only choose the callback, and
 * updates are removed on destroy.
 */
package com.seldenor.water.common.gps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.DictValues;

import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * GPS定位service基类
 */
public abstract class BaseGpsService extends Service {
    private static final String Tag = BaseGpsService.class.getSimpleName();
    private static final int HANDLER_TAG = 10;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven through startService and onStartCommand.
        return null;
    }

    public LocationManager locationManager;
    private long minTime = 1000;
    private float minSaveMeter = 3;
    /**
     * Holds the last two kept fixes; created in onCreate before updates are requested, so the
     * first callback finds it.
     */
    private SqliteDescartesPoint pointFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        pointFilter = new SqliteDescartesPoint(this);
        openGPSSettings();
        LogUtil.v( Tag+ " onCreate");
    }

    /**
     * 得到GpsLocationCallBack
     */
    public abstract GpsLocationCallBack getGpsLocationCallBack();

    @Override
    public void onDestroy() {
        // The listener is removed first so no fix reaches locationChanged during shutdown;
        // stopForeground(true) also drops any notification a subclass posted.
        removeListener();
        LogUtil.v(Tag + " onDestroy");
        stopForeground(true);
        super.onDestroy();
    }


    // 模拟定位数据，用于测试
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {

        private double lat = 0;
        private double lon = 0;
        private int time = 0;
        private int speed = 2;
        private int cycle = 0;
        private int spare2 = 0;
        private int spare3= 0;
        @Override
        public boolean handleMessage(Message msg) {
            // Each HANDLER_TAG message produces one fake fix and posts the next message 100 ms
            // later, so once started the simulation repeats every 100 ms.
            if(msg.what == HANDLER_TAG){
                testGps();
                handler.sendEmptyMessageDelayed(HANDLER_TAG,100);
            }
            return false;
        }

        private void testGps() {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            // cycle runs from 1 to 16 and restarts: fixes 1–5 get speed 2, fixes 6–10 speed 6, and
            // fixes 11–16 speed 4.
            if(cycle>15){cycle=0;}
            cycle++;
            if(cycle > 10 ){
                speed = 4;
            }else if(cycle > 5){
                speed = 6;
            }else{
                speed = 2;
            }
            // Each fake fix is stamped 2 seconds further ahead and drifts east and south by a
            // random step below 0.0001 degrees; nonzero speed and bearing let it pass the check in
            // locationChanged.
            time+=2;
            lon += Math.random() * 0.0001;
            lat -= Math.random() * 0.0001;
            location.setLatitude(41.937593+lat);
            location.setLongitude(112.754777+lon);
            location.setSpeed(speed);
            location.setBearing(10);
            location.setAccuracy(5);
            location.setAltitude(900);
            location.setTime(new Date().getTime()+time*1000);
            locationChanged(location);
        }
    });

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            LogUtil.v(Tag + " onLocationChanged");
            locationChanged(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.v(Tag + " onProviderDisabled");
            // 当GPS关闭时触发
            Toast.makeText(x.app(), "定位失败，请开启GPS定位！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.v(Tag + " onProviderEnabled");
            // 当GPS开启时触发
            Toast.makeText(x.app(), "开始GPS定位！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 状态改变时触发
            LogUtil.v(Tag + " onStatusChanged");
        }
    };

    private void locationChanged(Location location){
        if(pointFilter == null){return;}
        // Working on a copy leaves the Location given by the provider or test handler unchanged.
        Location newLocation = new Location(location);
        newLocation.setAltitude(DoubleUtils.getDouble(newLocation.getAltitude(), DictValues.GPS_SIZE_2));
        newLocation.setLatitude(DoubleUtils.getDouble(newLocation.getLatitude(), DictValues.GPS_SIZE_2));
        newLocation.setLongitude(DoubleUtils.getDouble(newLocation.getLongitude(), DictValues.GPS_SIZE_2));
        newLocation.setBearing(DoubleUtils.getFloat(newLocation.getBearing(),DictValues.GPS_SIZE_1));
        newLocation.setSpeed(DoubleUtils.getFloat(newLocation.getSpeed(),DictValues.GPS_SIZE_1));
        if(getGpsLocationCallBack() != null){
            getGpsLocationCallBack().onBaseLocationChanged(newLocation);
        }
        // A zero time, latitude, longitude, speed or bearing marks an incomplete fix. Such a fix
        // still reaches onBaseLocationChanged but stays out of the turn filter, so a stationary
        // fix with speed 0 never becomes a track point.
        if(newLocation.getTime() == 0 || newLocation.getLatitude()==0 || newLocation.getLongitude() == 0
            ||newLocation.getSpeed() == 0 || newLocation.getBearing()==0){
            return;
        }
        pointFilter.addLocation(newLocation);
    }

    private void removeListener(){
        if(locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }
    /**
     * 开启GPS定位
     */
    private void openGPSSettings() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) { // 检验权限是否可用
            // Callbacks arrive on the main looper, the same thread as the simulation handler. pointFilter
            // is therefore touched from one thread only.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, minTime, minSaveMeter, locationListener, Looper.getMainLooper());
        } else {
            // Without the permission no updates are requested, so the service runs but receives no
            // fixes.
            RestUtils.showToast("定位权限没有授予，请退出程序，手动授予定位权限后重新进入！");
        }
    }
}
