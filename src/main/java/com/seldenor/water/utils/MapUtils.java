/*
 * Shared helpers for a Baidu map: asking the user to turn on GPS, moving the camera, placing
 * rotated markers, drawing river lines and river-area outlines, and picking a device position.
 * River geometry arrives as JSON with "paths" or "rings" arrays of Mercator x,y pairs. Each point
 * is converted to WGS84 by the application's GIS helper, then to GCJ02 by ChinaGisUtils, before it
 * becomes a LatLng for the map overlays. Several methods read the application through x.app() and
 * cast it to MyApplication, so they assume it is that type and is already set up. No state is kept
 * between calls; drawn overlays are returned so callers can remove them later.
 */
package com.seldenor.water.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.business.map.entity.TblRiverSide;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.values.DictValues;
import com.seldenor.water.values.DimenValues;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MapUtils {
    /**
     * Does nothing when the GPS provider is already on. Otherwise it shows a dialog that ignores
     * outside taps and the back key, so the user must choose one of its two buttons.
     */
    public static void openGPS(final Activity context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 检查GPS是否开启
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("本软件需要使用定位功能，请开启定位服务！");
            builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The settings screen is started for a result with request code 0, so the
                    // calling activity's onActivityResult can check the provider again.
                    context.startActivityForResult(intent, 0);
                }
            });
            builder.setNeutralButton("取消",
                    new android.content.DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Only closes the dialog; GPS stays off and nothing retries.
                            dialog.dismiss();

                        }
                    });
            AlertDialog alert = builder.create();
            // 点击对话框外部不关闭
            alert.setCanceledOnTouchOutside(false);
            // 对话框不可取消
            alert.setCancelable(false);
            alert.show();
        }
    }

    /**
     * 指定地理坐标定位到地图中心点
     *
     * @param geographicCenter 地理坐标
     * @param mapView          地图
     */
    public static boolean toLocationMap(LatLng geographicCenter, float zoom, BaiduMap mapView) {
        // A null target leaves the map untouched and returns false, so the caller can fall back to
        // another position.
        if (geographicCenter == null) {
            return false;
        }
        // Centre and zoom are sent as two separate status updates, centre first, so the zoom is
        // applied around the new centre.
        mapView.setMapStatus(MapStatusUpdateFactory.newLatLng(geographicCenter));
        mapView.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        return true;
    }

    /**
     * Same as the zoomed form, but keeps the current zoom level.
     */
    public static boolean toLocationMap(LatLng geographicCenter, BaiduMap mapView) {
        if (geographicCenter == null) {
            return false;
        }
        mapView.setMapStatus(MapStatusUpdateFactory.newLatLng(geographicCenter));
        return true;
    }

    /**
     * Turns the orientation sensor's first value, in degrees from north, into a marker rotation by
     * taking 360 minus it. For example 90 becomes 270, and 0 becomes 360. A null event gives 0,
     * and a reading above 360, which would go negative, is clamped to 0.
     */
    public static float getBearing(SensorEvent event) {
        float bearing = 0f;
        if (event != null) {
            bearing = event.values[0]; // 获取该方向与正北方相差的角度
            bearing = 360 - bearing;
            if (bearing < 0) {
                bearing = 0f;
            }
        }
        return bearing;
    }

    /**
     * The new marker is added before the old one is removed, so the position marker never
     * disappears between the two steps. The caller keeps the returned overlay and passes it in
     * next time. If any input is null, the old marker is still removed and null is returned.
     */
    public static Overlay overlay(Overlay mLocationOverlay, LatLng latlng, BaiduMap mapView, BitmapDescriptor locationMarker, float angle) {
        Overlay overlay = overlay(latlng, mapView, locationMarker, angle);
        if (mLocationOverlay != null) {
            mLocationOverlay.remove();
        }
        return overlay;
    }

    /**
     * The icon is centred on the point (anchor 0.5, 0.5) and rotated by angle. Returns null
     * without touching the map when the point, map or icon is null.
     */
    public static Overlay overlay(LatLng latlng, BaiduMap mapView, BitmapDescriptor locationMarker, float angle) {
        Overlay overlay = null;
        if (locationMarker != null && latlng != null && mapView != null) {
            OverlayOptions markerOptions = new MarkerOptions().position(latlng).rotate(angle).anchor(0.5f, 0.5f)
                    .icon(locationMarker);
            overlay = mapView.addOverlay(markerOptions);
        }
        return overlay;
    }

    /**
     * Like overlay, except the anchor sits three quarters of the way down the icon, so the point
     * lines up with the lower part of the image instead of its centre.
     */
    public static Overlay overlayButton(LatLng latlng, BaiduMap mapView, BitmapDescriptor locationMarker, float angle) {
        Overlay overlay = null;
        if (locationMarker != null && latlng != null && mapView != null) {
            OverlayOptions markerOptions = new MarkerOptions().position(latlng).rotate(angle).anchor(0.5f, 0.75f)
                    .icon(locationMarker);
            overlay = mapView.addOverlay(markerOptions);
        }
        return overlay;
    }

    /**
     * 注册方向传感器
     *
     * @param context
     */
    public static void initSensor(Context context, SensorEventListener mSensorEventListener) {
        // Registers the listener on the default orientation sensor at the normal rate. Nothing in
        // this class unregisters it, so the caller must do that with the SensorManager.
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // 方向传感器
        Sensor aSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(
                mSensorEventListener, aSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 方位角
     *
     * @param sLat
     * @param sLon
     * @param eLat
     * @param eLon
     * @return
     */
    public static double getAngle(double sLat, double sLon, double eLat, double eLon) {
        // Degrees in, turned to radians for Math.sin and Math.cos. The result is folded into 0 to
        // 360, so -90 comes out as 270.
        sLat = Math.toRadians(sLat);
        eLat = Math.toRadians(eLat);
        // x is the longitude difference in radians. y and the atan2 numerator are the terms of the
        // initial great-circle bearing, so the result is the compass heading from the start point
        // toward the end point.
        double x = Math.toRadians(eLon - sLon);
        double y = Math.cos(sLat)
                * Math.sin(eLat)
                - Math.sin(sLat)
                * Math.cos(eLat)
                * Math.cos(x);
        // Example: from (0,0) to (0,1), x is 1 degree in radians and y is 0, so atan2(positive, 0)
        // gives 90, which is due east. To (1,0) instead, x is 0 and y is positive, which gives 0,
        // due north.
        double az = Math.atan2(Math.sin(x) * Math.cos(eLat), y);
        az = Math.toDegrees(az);// 将弧度转换成角度
        if (az < 0)
            az += 360;
        return az;
    }

    public static PolylineOptions getLocationOverlayOptions(List<LatLng> paths, double speed) {
        // 按数值分段着色：5以上、2.5-5、2.5及以下
        PolylineOptions polylineOptions = null;
        // The bands use strict greater-than against DictValues.SPEED_2 and SPEED_1, so a speed
        // exactly equal to a threshold falls into the lower band. Every band uses the same line
        // width.
        if (speed > DictValues.SPEED_2) {
            polylineOptions = new PolylineOptions().width(DimenValues.MAP_LINE_WIDE_SIZE_V50)
                    .color(x.app().getColor(R.color.red)).points(paths);
        } else if (speed > DictValues.SPEED_1) {
            polylineOptions = new PolylineOptions().width(DimenValues.MAP_LINE_WIDE_SIZE_V50)
                    .color(x.app().getColor(R.color.orange)).points(paths);
        } else {
            polylineOptions = new PolylineOptions().width(DimenValues.MAP_LINE_WIDE_SIZE_V50)
                    .color(x.app().getColor(R.color.green)).points(paths);
        }
        return polylineOptions;
    }
    // 构造构建多段线
    private static void addRiverLineOverlay(BaiduMap mBaiduMap, List<LatLng> list, String name, boolean flag) {
        // list must not be null. An empty list draws nothing, and no label either.
        if (mBaiduMap != null && !list.isEmpty()) {
            OverlayOptions polylineOptions = new PolylineOptions().width(DimenValues.MAP_LINE_WIDE_SIZE_V50)
                    .color(x.app().getColor(R.color.blue2)).points(list);
            Overlay overlay = mBaiduMap.addOverlay(polylineOptions);
            if (overlay != null) {
                // The cast relies on a PolylineOptions overlay coming back as a Polyline. Turning
                // clicks off means the river line does not react to taps.
                Polyline mPolyline = (Polyline) overlay;
                mPolyline.setClickable(false);
            }
            if (flag && name != null) {
                // The name label goes on the middle vertex of this path: index 3 when there are 7
                // points, index 2 when there are 4.
                LatLng point = list.get(list.size() / 2);
                mBaiduMap.addOverlay(new TextOptions().text(name).bgColor(x.app().getColor(R.color.tram_white)).fontSize(DimenValues.MAP_RIVER_FONT_SIZE_V100)
                        .fontColor(x.app().getColor(R.color.dark_blue)).rotate(0).position(point));
            }
        }
    }

    // 构造构建多段线
    public static Overlay addRiverSizeLineOverlay(BaiduMap mBaiduMap, List<LatLng> paths) {
        // Draws one river-area outline with the narrower V20 width and returns it so the caller
        // can remove it later. Returns null for a null map or an empty list; paths itself must not
        // be null.
        if (mBaiduMap != null && !paths.isEmpty()) {
            OverlayOptions polylineOptions = new PolylineOptions().width(DimenValues.MAP_LINE_WIDE_SIZE_V20)
                    .color(x.app().getColor(R.color.blue2)).points(paths);
            Overlay overlay = mBaiduMap.addOverlay(polylineOptions);
            if (overlay != null) {
                Polyline mPolyline = (Polyline) overlay;
                mPolyline.setClickable(false);
            }
            return overlay;
        }
        return null;
    }

    // 构造构建多段线
    public static List<Overlay> addRiverSizeLineAllOverlay(BaiduMap mBaiduMap, List<List<LatLng>> paths) {
        // Paths that drew nothing are skipped, so the returned list can be shorter than paths and
        // its positions need not match the input indexes.
        List<Overlay> polyLineList = new ArrayList<>();
        for (List<LatLng> list : paths) {
            Overlay overlay = MapUtils.addRiverSizeLineOverlay(mBaiduMap, list);
            if (overlay != null) {
                polyLineList.add(overlay);
            }
        }
        return polyLineList;
    }

    /**
     * For each ring in each side's geometry JSON, two results are built together: a JTS Polygon
     * from the raw Mercator coordinates and a LatLng list converted for display. Both are appended
     * at the same time, so index i in each list of the returned RiverSize refers to the same ring.
     * Sides without a "rings" key are skipped. The map is only checked for null here; nothing is
     * drawn.
     */
    public static MapUtils.RiverSize getRiverPolygonString(BaiduMap mBaiduMap, List<TblRiverSide> tblRiverSide) {
        List<Polygon> polygonStringList = new ArrayList<>();
        List<List<LatLng>> riverAllList = new ArrayList<>();
        if (mBaiduMap != null && !tblRiverSide.isEmpty()) {
            // One try block covers all sides. The first parse or conversion error ends the loop
            // and shows a toast tagged 加载河道管理范围, and the rings collected before the error are
            // still returned.
            try {
                for (TblRiverSide side : tblRiverSide) {
                    JSONObject jsonObj = (JSONObject) JSON.parse(side.getGeometry());
                    if (jsonObj.get("rings") == null) {
                        continue;
                    }
                    JSONArray paths = (JSONArray) jsonObj.get("rings");
                    for (Object path : paths) {
                        JSONArray jsonPath = (JSONArray) path;
                        List<Coordinate> pCoordinates = new ArrayList<>();
                        List<LatLng> latLngs = new ArrayList<>();
                        for (Object p : jsonPath) {
                            JSONArray jsonPoint = (JSONArray) p;
                            // Only [x, y] pairs are used. Points of any other size are left out of
                            // both the polygon coordinates and the LatLng list.
                            if (jsonPoint.size() == 2) {
                                pCoordinates.add(new Coordinate(Double.valueOf(jsonPoint.get(0).toString()), Double.valueOf(jsonPoint.get(1).toString())));
                                // 墨卡托转WGS84
                                Coordinate coordinate = ((MyApplication) x.app()).getGisMeasureUtils().mercator2Geographic(new Coordinate(Double.valueOf(jsonPoint.get(0).toString()), Double.valueOf(jsonPoint.get(1).toString())));
                                // WGS84转GCJ02
                                double[] point = ChinaGisUtils.transformWGS84ToGCJ02(coordinate.x, coordinate.y);
                                // The converted array holds longitude at 0 and latitude at 1,
                                // while LatLng takes latitude first, so the indexes are swapped.
                                LatLng latLngFrom = new LatLng(point[1], point[0]);
                                latLngs.add(latLngFrom);
                            }
                        }
                        Polygon polygon = ((MyApplication) x.app()).getGisMeasureUtils().getPolygonString(pCoordinates);
                        polygonStringList.add(polygon);
                        riverAllList.add(latLngs);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                RestUtils.showErrorToast(e, "加载河道管理范围");
            }
            return new MapUtils.RiverSize(polygonStringList, riverAllList);
        }
        // A null map or an empty side list gives a RiverSize holding two empty lists, never null.
        return new MapUtils.RiverSize(polygonStringList, riverAllList);
    }

    /**
     * Carries the two parallel lists built by getRiverPolygonString: one Polygon and one LatLng
     * list per ring, at matching indexes.
     */
    public static class RiverSize {
        private List<Polygon> polygonStringList;
        private List<List<LatLng>> riverAllList;

        public RiverSize(List<Polygon> polygonStringList, List<List<LatLng>> riverAllList) {
            this.polygonStringList = polygonStringList;
            this.riverAllList = riverAllList;
        }

        public List<Polygon> getPolygonStringList() {
            return polygonStringList;
        }

        public void setPolygonStringList(List<Polygon> polygonStringList) {
            this.polygonStringList = polygonStringList;
        }

        public List<List<LatLng>> getRiverAllList() {
            return riverAllList;
        }

        public void setRiverAllList(List<List<LatLng>> riverAllList) {
            this.riverAllList = riverAllList;
        }
    }

    //根据所有点，确认缩放的 range
    public static LatLngBounds getBounds(List<LatLng> points) {
        // Returns null for an empty list, so callers must check the result before using the
        // bounds. points must not be null.
        if (points.isEmpty()) {
            return null;
        }
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // 将所有点加入 builder
        builder.include(points);
        //然后用 build 方法，build 出一个Bounds 出来
        return builder.build();
    }

    /**
     * 添加河道
     *
     * @param mBaiduMap
     */
    public static List<LatLng> addRiverLineToMap(BaiduMap mBaiduMap, TblRiver river) {
        // Each JSON "paths" entry is drawn as its own polyline. The method also returns every
        // converted point of all paths in one flat list. A geometry without "paths" draws nothing
        // and returns an empty list.
        List<LatLng> riverPoints = new ArrayList<>();
        JSONObject jsonObj = (JSONObject) JSON.parse(river.getGeometry());
        if (jsonObj.get("paths") == null) {
            return riverPoints;
        }
        JSONArray paths = (JSONArray) jsonObj.get("paths");
        int riverNum = 0;
        for (Object path : paths) {
            JSONArray jsonPath = (JSONArray) path;
            List<LatLng> latLngLists = new ArrayList<>();
            for (Object p : jsonPath) {
                JSONArray jsonPoint = (JSONArray) p;
                if (jsonPoint.size() == 2) {
                    // 墨卡托转WGS84
                    Coordinate coordinate = ((MyApplication) x.app()).getGisMeasureUtils().mercator2Geographic(new Coordinate(Double.valueOf(jsonPoint.get(0).toString()), Double.valueOf(jsonPoint.get(1).toString())));
                    // WGS84转GCJ02
                    double[] point = ChinaGisUtils.transformWGS84ToGCJ02(coordinate.x, coordinate.y);
                    LatLng latLngFrom = new LatLng(point[1], point[0]);
                    latLngLists.add(latLngFrom);
                }
            }
            riverPoints.addAll(latLngLists);

            // 只在中间那一段河道上显示河道名称
            boolean isName = false;
            // The name goes on the path at index paths.size() / 2: index 2 for 5 paths, index 2
            // for 4 paths, index 0 for a single path. If that path has no valid points, no label
            // appears.
            if (riverNum == paths.size() / 2) {
                isName = true;
            }
            riverNum++;
            MapUtils.addRiverLineOverlay(mBaiduMap, latLngLists, river.getRiverName(), isName);
        }
        return riverPoints;
    }

    /**
     * 获取纠偏后的地图的经纬度
     *
     * @param mBaiduMap
     * @param latlng
     * @param latlngLocation
     * @return
     */
    public static LatLng getMapLatlng(BaiduMap mBaiduMap, LatLng latlng, Location latlngLocation) {
        // The first non-null source wins. The order is: the given latlng; then the device location
        // converted from WGS84 to GCJ02, with each part passed through DoubleUtils.getDouble with
        // GPS_SIZE_2; then the LatLng saved in SharedPreferencesUtils; and last the map's current
        // centre. Only a null map gives null.
        if (mBaiduMap == null) {
            return null;
        }
        // 地图中间点经纬度
        LatLng mapLatlng;
        //纠偏后的经纬度
        if (latlng != null) {
            mapLatlng = latlng;
        } else if (latlngLocation != null) {
            //纠偏后的经纬度
            double[] locations = ChinaGisUtils.transformWGS84ToGCJ02(latlngLocation.getLongitude(), latlngLocation.getLatitude());
            mapLatlng = new LatLng(DoubleUtils.getDouble(locations[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(locations[0], DictValues.GPS_SIZE_2));
        } else {
            if (SharedPreferencesUtils.getLatLng() != null) {
                mapLatlng = SharedPreferencesUtils.getLatLng();
            } else {
                MapStatus mMapStatus = mBaiduMap.getMapStatus();
                mapLatlng = mMapStatus.target;
            }
        }
        return mapLatlng;
    }

    /**
     * 获取两点之间的距离
     *
     * @param oldLocation
     * @param newLocation
     * @return
     */
    public static double getDistance(Location oldLocation,Location newLocation){
        // Both fixes are projected to Mercator with the application's GIS helper, the distance
        // between the projected points is measured, and the result is passed through
        // DoubleUtils.getDouble with 2. If either location is null the result is 0, the same value
        // as no movement.
        double dis=0;
        if(oldLocation!=null&&newLocation!=null){
            Coordinate s1= ((MyApplication)x.app()).getGisMeasureUtils().geographic2Mercator(new Coordinate(oldLocation.getLongitude(), oldLocation.getLatitude()));
            Coordinate s2= ((MyApplication)x.app()).getGisMeasureUtils().geographic2Mercator(new Coordinate(newLocation.getLongitude(), newLocation.getLatitude()));
            dis = ((MyApplication)x.app()).getGisMeasureUtils().getDistance(s1,s2);
            dis=DoubleUtils.getDouble(dis,2);
        }
        return dis;
    }

    /**
     * 获取纠偏后的地图的经纬度
     *
     * @param mBaiduMap
     * @param latlng
     * @param latlngLocation
     * @return
     */
    public static LatLng getKnowLatlng(BaiduMap mBaiduMap, LatLng latlng, Location latlngLocation) {
        // Uses the same first two steps as getMapLatlng. With neither a latlng nor a location it
        // returns null, instead of falling back to the saved position or the map centre.
        if (mBaiduMap == null) {
            return null;
        }
        // 地图中间点经纬度
        LatLng mapLatlng;
        //纠偏后的经纬度
        if (latlng != null) {
            mapLatlng = latlng;
        } else if (latlngLocation != null) {
            //纠偏后的经纬度
            double[] locations = ChinaGisUtils.transformWGS84ToGCJ02(latlngLocation.getLongitude(), latlngLocation.getLatitude());
            mapLatlng = new LatLng(DoubleUtils.getDouble(locations[1], DictValues.GPS_SIZE_2), DoubleUtils.getDouble(locations[0], DictValues.GPS_SIZE_2));
        } else {
            return null;
        }
        return mapLatlng;
    }


    /**
     * 获取各定位提供者中精度最高的最近已知位置
     *
     * @return
     */
    public static Location getLastKnownLocation() {
        // Asks every enabled provider for its last fix and keeps the one with the smallest
        // accuracy value. Returns null when no provider is enabled or none has a fix.
        LocationManager locationManager = (LocationManager) x.app().getSystemService(Context.LOCATION_SERVICE);
        List<String> allProviders = locationManager.getProviders(true);
        Location location = null;
        for (String provider : allProviders) {
            Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
            // While nothing is kept yet, any result is taken, even null, so a provider with no fix
            // does not block later ones. After that, a candidate replaces the kept fix only if it
            // is non-null and strictly more accurate, so on a tie the earlier provider wins.
            if (location == null || (lastKnownLocation != null && lastKnownLocation.getAccuracy() < location.getAccuracy())) {
                location = lastKnownLocation;
            }
        }
        return location;
    }

    /**
     * 百度地图获取反地址定位
     *
     * @param mapLatlng 经纬度
     **/
    public static void getBaiduGeoCoder(LatLng mapLatlng, final StringCallback stringCallback) {
        // 获取地址名称
        GeoCoder geoCoder = GeoCoder.newInstance();
        // The Baidu geocoder returns its result asynchronously through this listener, so the
        // callback runs after this method has returned. Only reverse results are passed on;
        // forward geocoding results are ignored.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                //获取点击的坐标地址详细信息
                stringCallback.onSuccess(reverseGeoCodeResult.getAddress());
            }
        });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapLatlng));
    }

    /**
     * 图片生成
     *
     * @param text     SB黄河11#
     * @param typeFlag 传入所有管理对象的下标
     * @return
     * @throws MyException
     */
    public static BitmapDescriptor getBitmapDescriptor(String text, int typeFlag) throws MyException {
        // The list holds ten marker images at indexes 0 to 9. A typeFlag of 10 or more is reduced
        // by 10 until it fits: 23 becomes 13, then 3, which picks map_marker4. The text and the
        // chosen image are passed to BitmapUtils.getTextToCentreMarker.
        List<Integer> resourceIds = new ArrayList<>();
        resourceIds.add(R.drawable.map_marker1);
        resourceIds.add(R.drawable.map_marker2);
        resourceIds.add(R.drawable.map_marker3);
        resourceIds.add(R.drawable.map_marker4);
        resourceIds.add(R.drawable.map_marker5);
        resourceIds.add(R.drawable.map_marker6);
        resourceIds.add(R.drawable.map_marker7);
        resourceIds.add(R.drawable.map_marker8);
        resourceIds.add(R.drawable.map_marker9);
        resourceIds.add(R.drawable.map_marker10);
        int size = resourceIds.size();
        while (true) {
            if (typeFlag < size) {
                break;
            }
            typeFlag -= size;
        }
        Integer resourceId = resourceIds.get(typeFlag);
        return BitmapUtils.getTextToCentreMarker(text, resourceId);
    }

    /**
     * 根据问题类型获取标注文字和图标下标
     *
     * @param problemType
     * @return
     */
    public static BitmapInfo getSLBitmapInfo(String problemType) {
        BitmapInfo bitmapInfo;
        // 乱占、乱采、乱建、乱堆、污染、垃圾、其他
        if (TextUtils.isEmpty(problemType)) {
            bitmapInfo = new MapUtils.BitmapInfo("其", 0);
        } else {
            if (problemType.indexOf("乱占") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("占", 1);
            } else if (problemType.indexOf("乱采") != -1 || problemType.indexOf("采砂") != -1 || problemType.indexOf("采矿") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("采", 2);
            } else if (problemType.indexOf("乱建") != -1 || problemType.indexOf("建筑") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("建", 3);
            } else if (problemType.indexOf("乱堆") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("堆", 4);
            } else if (problemType.indexOf("污染") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("污", 5);
            } else if (problemType.indexOf("垃圾") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("拉", 7);
            } else if (problemType.indexOf("其他") != -1) {
                bitmapInfo = new MapUtils.BitmapInfo("其", 0);
            } else {
                bitmapInfo = new MapUtils.BitmapInfo(problemType.substring(0, 1), 0);
            }
        }
        return bitmapInfo;
    }

    /**
     * The label is the first character of text, or 其 when text is null or empty. The index is
     * passed through unchanged.
     */
    public static BitmapInfo getSLBitmapInfo(String text, int type) {
        BitmapInfo bitmapInfo;
        if (TextUtils.isEmpty(text)) {
            bitmapInfo = new MapUtils.BitmapInfo("其", type);
        } else {
            bitmapInfo = new MapUtils.BitmapInfo(text.substring(0, 1), type);
        }
        return bitmapInfo;
    }

    /**
     * Holds a one-character label and the icon index picked by getSLBitmapInfo.
     */
    public static class BitmapInfo {
        private String name = null;
        private int index = 0;

        public BitmapInfo(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
