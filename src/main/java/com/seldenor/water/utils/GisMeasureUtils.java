/*
 * Converts between Web Mercator meters and WGS84 degrees and measures ground distances on the
 * Mercator plane. Planar JTS distances are multiplied by getScale, the cosine of the latitude at
 * the relevant y, to turn Mercator meters into approximate ground meters. Polygons and points are
 * built with one shared GeometryFactory.
 */
package com.seldenor.water.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * Web墨卡托（EPSG:3857）与WGS84经纬度的换算和距离量算，坐标x为经度方向
 */
public class GisMeasureUtils {

    private static final double EARTH_RADIUS = 6378137.0;

    private final GeometryFactory geometryFactory = new GeometryFactory();

    /**
     * 墨卡托米转经纬度
     */
    public Coordinate mercator2Geographic(Coordinate mercator) {
        // Longitude in radians is x divided by the radius; for example, x = R·π/2 gives 90°.
        double lng = Math.toDegrees(mercator.x / EARTH_RADIUS);
        // Inverse Mercator: y = 0 gives 2·atan(1) − π/2 = 0, the equator.
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(mercator.y / EARTH_RADIUS)) - Math.PI / 2);
        return new Coordinate(lng, lat);
    }

    /**
     * 经纬度转墨卡托米
     */
    public Coordinate geographic2Mercator(Coordinate geographic) {
        double x = Math.toRadians(geographic.x) * EARTH_RADIUS;
        // At latitude ±90 the tangent goes to infinity or to zero, so y becomes infinite.
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(geographic.y) / 2)) * EARTH_RADIUS;
        return new Coordinate(x, y);
    }

    /**
     * 两个墨卡托坐标间的地面距离，米。墨卡托平面距离按所在纬度的比例缩放
     */
    public double getDistance(Coordinate mercator1, Coordinate mercator2) {
        // Scales by the latitude at the mean y of both points, so it suits short segments.
        // Example: at 60° the scale is 0.5, so 1000 Mercator meters count as 500 m.
        return mercator1.distance(mercator2) * getScale((mercator1.y + mercator2.y) / 2);
    }

    /**
     * 由墨卡托坐标构成的闭合面，首尾不同时补上首点
     */
    public Polygon getPolygonString(List<Coordinate> coordinates) {
        List<Coordinate> ring = new ArrayList<>(coordinates);
        // An empty list skips the closing step. After closing, a ring of fewer than 4 points is
        // rejected by JTS when the LinearRing is created.
        if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) {
            // Adds a copy of the first point, so the closing point is a separate object from the
            // first.
            ring.add(new Coordinate(ring.get(0)));
        }
        return geometryFactory.createPolygon(geometryFactory.createLinearRing(ring.toArray(new Coordinate[0])), null);
    }

    /**
     * 墨卡托坐标点到各面的最近地面距离，米：在面内为0，没有面时为null
     */
    public Double getMinDistance(Coordinate mercator, List<Polygon> polygons) {
        Double minDistance = null;
        for (Polygon polygon : polygons) {
            // JTS returns 0 when the point lies inside or on the polygon.
            double distance = polygon.distance(geometryFactory.createPoint(mercator));
            if (minDistance == null || distance < minDistance) {
                minDistance = distance;
            }
        }
        // Scales by the query point's latitude, not by the latitude of the nearest polygon point.
        return minDistance == null ? null : minDistance * getScale(mercator.y);
    }

    /**
     * 墨卡托y处的地面长度与墨卡托长度之比，即纬度的余弦
     */
    private double getScale(double mercatorY) {
        // The x value of 0 plays no part; only the latitude derived from y is used.
        return Math.cos(Math.toRadians(mercator2Geographic(new Coordinate(0, mercatorY)).y));
    }
}
