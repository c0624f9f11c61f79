/*
 * Turns a river's stored geometry into Baidu-map points plus a bounding box. getRiverMLine fetches
 * the river record through the map controller and parses the JSON "paths" array. It converts each
 * point with the GIS measure utilities and then ChinaGisUtils, and builds one Line per path inside
 * an MLine. Every converted point also goes into a flat LatLng list, from which MapUtils.getBounds
 * supplies the northeast, southwest and center stored on the MLine.
 */
package com.seldenor.water.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.map.entity.TblRiver;
import com.seldenor.water.exception.MyException;
import com.vividsolutions.jts.geom.Coordinate;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 描述：百度地图相关的工具类
 */
public class BD09MapUtils {

    /**
     * 描述：根据河流代码获取河流的经纬度边界
     *
     * @param riverCode 河流代码
     * @param type      类型
     */
    public static MLine getRiverMLine(String riverCode, String type) throws Throwable {
        //核验参数
        if (StringUtil.isEmpty(riverCode, type)) throw new MyException("核验失败，传入参数不能为空！");
        //根据河段ID查询河段边线
        TblRiver tblRiver = ((MyApplication) x.app()).getMapController().getOneRiverLevel(riverCode, type);
        // A missing record is not an error: the caller gets null, whereas empty arguments above
        // throw MyException.
        if (tblRiver == null) return null;

        String geometry = tblRiver.getGeometry();
        MLine mLine = new MLine();
        JSONObject jsonObject = (JSONObject) JSON.parse(geometry);
        // The geometry must be a JSON object whose "paths" holds an array of paths, each an array
        // of [x, y] pairs; any other shape fails these casts with ClassCastException.
        JSONArray paths = (JSONArray) jsonObject.get("paths");
        // This flat list collects every converted point across all paths and is used only to
        // compute the bounds.
        List<LatLng> latLngList = new ArrayList<>();
        for (Object pathO : paths) {
            JSONArray path = (JSONArray) pathO;
            Line line = new Line();
            for (Object splitPointO : path) {
                JSONArray splitPoint = (JSONArray) splitPointO;
                // Entries that are not exactly two values are skipped, so a path can become an
                // empty Line, which is still added.
                if (splitPoint.size() == 2) {
                    //根据经纬度坐标，转换为百度地图
                    Coordinate wgsCoordinate = ((MyApplication) x.app()).getGisMeasureUtils().
                            mercator2Geographic(new Coordinate(Double.valueOf(splitPoint.get(0).toString()), Double.valueOf(splitPoint.get(1).toString())));
                    // Each pair goes through mercator2Geographic first, and the resulting x and y
                    // are then passed to transformWGS84ToBD09.
                    double[] baiDuCoordinate = ChinaGisUtils.transformWGS84ToBD09(wgsCoordinate.x, wgsCoordinate.y);


                    // Index 1 of the converted array is stored as latitude and index 0 as
                    // longitude, in both the Point and the LatLng.
                    Point point = new Point(baiDuCoordinate[1], baiDuCoordinate[0]);
                    latLngList.add(new LatLng(baiDuCoordinate[1], baiDuCoordinate[0]));
                    line.add(point);
                }
            }
            mLine.add(line);
        }

        LatLngBounds bounds = MapUtils.getBounds(latLngList);
        // Each bound is checked separately, so the MLine can be returned with any of northeast,
        // southwest or center left null.
        if (bounds != null) {
            if (bounds.northeast != null) mLine.setNortheast(new Point(bounds.northeast.latitude, bounds.northeast.longitude));
            if (bounds.southwest != null) mLine.setSouthwest(new Point(bounds.southwest.latitude, bounds.southwest.longitude));
            if (bounds.getCenter() != null) mLine.setCenter(new Point(bounds.getCenter().latitude, bounds.getCenter().longitude));
        }

        return mLine;
    }

    /**
     * 线的经纬度信息
     */
    public static class Line {
        private List<Point> pointList = new ArrayList<Point>();

        public List<Point> getPointList() {
            return pointList;
        }

        public void setPointList(List<Point> pointList) {
            this.pointList = pointList;
        }

        public void add(Point point) {
            pointList.add(point);
        }
    }

    /**
     * 多条线的经纬度信息及边界
     */
    public static class MLine {
        /**
         * Holds one Line per entry of the geometry's paths, in the same order.
         */
        private List<Line> lineList = new ArrayList<Line>();
        private Point northeast;
        private Point southwest;
        private Point center;

        public void add(Line line) {
            lineList.add(line);
        }

        public List<Line> getLineList() {
            return lineList;
        }

        public void setLineList(List<Line> lineList) {
            this.lineList = lineList;
        }

        public void addPoint(Line line) {
            lineList.add(line);
        }

        public Point getNortheast() {
            return northeast;
        }

        public void setNortheast(Point northeast) {
            this.northeast = northeast;
        }

        public Point getSouthwest() {
            return southwest;
        }

        public void setSouthwest(Point southwest) {
            this.southwest = southwest;
        }

        public Point getCenter() {
            return center;
        }

        public void setCenter(Point center) {
            this.center = center;
        }
    }


    /**
     * 经纬度信息
     */
    public static class Point {
        private double lat;
        private double lng;

        public Point(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }


}
