/*
 * Converts coordinates from WGS84 to GCJ02 with the polynomial offset computed in delta, back
 * again approximately, and on to BD09 by a further polar adjustment. Points outside a fixed
 * longitude and latitude box come back unchanged. Each call returns a new two-element array.
 */
package com.seldenor.water.utils;

/**
 * 坐标系转换：WGS84、国测局GCJ02、百度BD09，参数与返回值都是{经度, 纬度}
 */
public class ChinaGisUtils {

    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    // 克拉索夫斯基椭球长半轴与偏心率平方
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static double[] transformWGS84ToGCJ02(double lng, double lat) {
        // For example, lng 2.35 and lat 48.85 fall below the 72.004 longitude bound and are
        // returned as given.
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double[] d = delta(lng, lat);
        return new double[]{lng + d[0], lat + d[1]};
    }

    /**
     * 近似逆变换，误差在米级以内
     */
    public static double[] transformGCJ02ToWGS84(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        // The offset is evaluated at the GCJ02 point instead of the unknown WGS84 one and
        // subtracted once, with no iteration.
        double[] d = delta(lng, lat);
        return new double[]{lng - d[0], lat - d[1]};
    }

    public static double[] transformWGS84ToBD09(double lng, double lat) {
        // BD09 is built on GCJ02: the GCJ02 point is turned into polar form, its radius and angle
        // are nudged, and the result is shifted.
        double[] gcj = transformWGS84ToGCJ02(lng, lat);
        double x = gcj[0];
        double y = gcj[1];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    private static boolean outOfChina(double lng, double lat) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /**
     * WGS84到GCJ02的经纬度偏移
     */
    private static double[] delta(double lng, double lat) {
        // Both polynomials take the point relative to (105, 35); at exactly that point they return
        // -100 for latitude and 300 for longitude before scaling.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the ellipsoid's meridian and parallel radii at this latitude to turn the
        // polynomial values into degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{dLng, dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
