/*
 * Shows where a stored task problem lies on a Baidu map. The problem is loaded by the "ID" extra,
 * and its coordinates are converted from WGS84 to GCJ02 and marked on the map. Buttons recenter on
 * the problem or on the user's position, or switch between satellite and normal maps. The user's
 * position comes from NormalGpsService, which is started with a callback in onStart and stopped,
 * with the callback cleared, in onStop. Through MapLocation the activity exposes its map, pause
 * flag and positions, and it hands itself to MapLocationSensorEventListener.
 */
package com.seldenor.water.ui.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.common.gps.GpsLocationCallBack;
import com.seldenor.water.common.gps.NormalGpsService;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.ui.login.TitleBar;
import com.seldenor.water.ui.patrol.MapLocation;
import com.seldenor.water.ui.patrol.MapLocationSensorEventListener;
import com.seldenor.water.utils.ChinaGisUtils;
import com.seldenor.water.utils.DoubleUtils;
import com.seldenor.water.utils.MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.values.DictValues;

import org.xutils.x;

public class LocationActivity extends AppCompatActivity implements MapLocation {

    // 百度地图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Set to false in onResume and true in onPause, and readable through isUiPause().
     */
    private boolean isUiPause;
    /**
     * Null until the GPS callback delivers its first filtered fix after onStart; each later fix
     * overwrites it.
     */
    private LatLng curBaiduLatLng;
    private Intent normalGpsService;
    /**
     * Captured once in initMapData as a fallback for the location button when no live fix exists.
     */
    private Location lastKNownLocation;
    private GpsLocationCallBack gpsLocationCallBack;

    public TblTaskProblemService tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();
    private TblTaskProblem tblTaskProblem;
    /**
     * Converted problem position, reused by the recenter button.
     */
    private LatLng problemlatLng;

    @Override
    public boolean isUiPause() {
        return isUiPause;
    }

    @Override
    public LatLng getCurBaiduLatLng() {
        return curBaiduLatLng;
    }

    @Override
    public BaiduMap getmBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public Location getLastKNownLocation() {
        return lastKNownLocation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // 地图
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        // Any Throwable from loading the record, from checkNull or from initMapData is shown as an
        // error toast and closes the activity.
        String id = getIntent().getStringExtra("ID");
        try {
            tblTaskProblem = tblTaskProblemService.findById(TblTaskProblem.class, id);
            MyException.checkNull(TblTaskProblem.class, tblTaskProblem);
            initMapData();
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
            LocationActivity.this.finish();
        }

        MapUtils.initSensor(this, new MapLocationSensorEventListener(this));
        TitleBar.getTitleBar(this, "定位");
        initButton();
    }

    private void initMapData() throws MyException {

        lastKNownLocation = MapUtils.getLastKnownLocation();
        UiSettings uis = mBaiduMap.getUiSettings();
        uis.setRotateGesturesEnabled(false);
        // The converter takes longitude first and its result is read as [longitude, latitude], so
        // the LatLng below is built from (geo[1], geo[0]) to fit the latitude-first constructor.
        double[] geo = ChinaGisUtils.transformWGS84ToGCJ02(tblTaskProblem.getLng(), tblTaskProblem.getLat());
        problemlatLng = new LatLng(DoubleUtils.getDouble(geo[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(geo[0], DictValues.GPS_SIZE_2));
        MapUtils.toLocationMap(problemlatLng, 14, mBaiduMap);
        // The marker bitmap is looked up by label and index, then drawn as an overlay at the
        // problem position.
        MapUtils.BitmapInfo bitmapInfo = MapUtils.getSLBitmapInfo("改", 0);
        BitmapDescriptor bitmap = MapUtils.getBitmapDescriptor(bitmapInfo.getName(), bitmapInfo.getIndex());
        MapUtils.overlayButton(problemlatLng, mBaiduMap, bitmap, 0.0F);

    }


    private void initButton() {
        ImageButton patrol = findViewById(R.id.patrol);
        // 回到问题点位置
        patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MapUtils.toLocationMap(problemlatLng, 14, mBaiduMap);
            }
        });
        // 当前位置
        ImageButton location = findViewById(R.id.location);
        location.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getKnowLatlng picks a position from the map, the live fix and the last known
                // location. A null result means none of them gave one, so the user gets a toast
                // instead of a map move.
                LatLng mlatlng = MapUtils.getKnowLatlng(mBaiduMap, curBaiduLatLng, lastKNownLocation);
                if (mlatlng != null) {
                    MapUtils.toLocationMap(mlatlng, 14, mBaiduMap);
                } else {
                    RestUtils.showToast("当前位置坐标获取失败");
                }
            }
        });
        ImageButton mapSatellite = findViewById(R.id.mapSatellite);
        mapSatellite.setOnClickListener(new View.OnClickListener() {
            // Starts true to match the satellite type set in onCreate. After each tap the icon
            // shows the type the next tap will switch to.
            boolean isSatellite = true;

            @Override
            public void onClick(View view) {
                if (!isSatellite) {
                    isSatellite = true;
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    mapSatellite.setImageDrawable(x.app().getDrawable(R.drawable.ic_baseline_map_24));
                } else {
                    isSatellite = false;
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    mapSatellite.setImageDrawable(x.app().getDrawable(R.drawable.ic_baseline_satellite_24));
                }
            }
        });

    }

    private void initGps() {
        // initGps runs on every onStart, so a new service intent and callback are created each
        // time the activity becomes visible. onStop stops that service and unregisters the
        // callback.
        normalGpsService = new Intent(x.app(), NormalGpsService.class);
        x.app().startService(normalGpsService);
        gpsLocationCallBack = new GpsLocationCallBack() {
            @Override
            public void onBaseLocationChanged(Location location) {

            }

            @Override
            public void onFilterLocationChanged(Location location) {
                // A null fix leaves the previous position unchanged.
                if (location == null) {
                    return;
                }
                double[] geos = ChinaGisUtils.transformWGS84ToGCJ02(location.getLongitude(), location.getLatitude());
                curBaiduLatLng = new LatLng(DoubleUtils.getDouble(geos[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(geos[0], DictValues.GPS_SIZE_2));
            }
        };
        ((MyApplication) x.app()).setGpsLocationNormal(gpsLocationCallBack);
    }


    @Override
    public void onStart() {
        super.onStart();

        initGps();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        isUiPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        isUiPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MyApplication) x.app()).setGpsLocationNormal(null);
        if (normalGpsService != null) {
            x.app().stopService(normalGpsService);
        }

    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the superclass call, so the map's lifecycle ends
        // together with the activity's.
        mMapView.onDestroy();
        super.onDestroy();
    }

}
