/*
 * Filters a stream of fixes by the angle they make with the previous two kept points. Locations
 * are projected to planar x/y by Descartes_Point, and the cosine of the angle at the middle point
 * is compared with MIN_ANGLE. Fixes that also pass the accuracy and jump checks are reported
 * through the owning service's onFilterLocationChanged.
 */
package com.seldenor.water.common.gps;

import android.location.Location;

import com.seldenor.water.utils.MapUtils;

import org.xutils.common.util.LogUtil;

/**
 * 得到两个点的笛卡尔坐标系
 */
public class SqliteDescartesPoint {
    /**
     * 定位服务
     */
    private BaseGpsService gpsService;

    private final double MIN_ANGLE = .7D;
    private final int MIN_ACCURACY = 5;
    private final int MIN_DISPARITY = 2;

    public SqliteDescartesPoint(BaseGpsService gpsService) {
        this.gpsService = gpsService;
    }

    /**
     * Sliding window: [0] is the older and [1] the newer of the last two kept fixes; the first two
     * fixes only fill it.
     */
    private Location[] mPoints = new Location[2];

    /**
     * 添加定位点，前两个点直接保存，之后按三点夹角过滤并回调
     * @param location
     */
    public void addLocation(Location location){
        if(mPoints[0] == null){
            mPoints[0] = location;
            return;
        }
        if(mPoints[1] == null){
            mPoints[1] = location;
            return;
        }
        Descartes_Point oP0 = new Descartes_Point(mPoints[0]); // 第一点
        Descartes_Point oP1 = new Descartes_Point(mPoints[1]); // 第二点
        Descartes_Point oP2 = new Descartes_Point(location); // 第三点
        // Cosine of the angle at mPoints[1] between the vectors to mPoints[0] and to the new fix;
        // a zero-length vector gives 0.
        double cosAngle = oP2.getAngleP0_P2_P1(oP0, oP1);
        // Below 0.7 means an angle wider than about 45.6 degrees. A straight run is 180 degrees,
        // with cosine -1, and passes; a sharp reversal near 0 degrees is not reported and only
        // shifts the window.
        if(cosAngle<MIN_ANGLE){
            LogUtil.v("记录轨迹" +location);
            double lineDistance = MapUtils.getDistance(mPoints[0], mPoints[1]) ; // 直线距离
            double lineDistance2 = MapUtils.getDistance(mPoints[1], location) ; // 和3点直线距离

            if(location.getAccuracy() > MIN_ACCURACY && mPoints[1].getAccuracy() > MIN_ACCURACY){
                // Division binds first: middle accuracy 10 and new accuracy 8 give 10 - 8/5 = 8.4,
                // stored on the new fix that replaces the middle point without advancing the
                // window.
                float accuracy = mPoints[1].getAccuracy() - location.getAccuracy()/MIN_ACCURACY;
                mPoints[1] = location;
                mPoints[1].setAccuracy(accuracy);
                return;
            }else if((lineDistance*MIN_DISPARITY) < lineDistance2) { // 误差删除
                mPoints[1] = location;
                return;
            }else{
                if(gpsService.getGpsLocationCallBack() != null){
                    gpsService.getGpsLocationCallBack().onFilterLocationChanged(location);
                }
            }
        }
        mPoints[0] = mPoints[1];
        mPoints[1] = location;
    }

    /**
     * Shifts latitude and longitude by fixed offsets and combines them linearly with fixed
     * coefficients into planar mX and mY.
     */
    private class Descartes_Point{
        public Double mX;
        public Double mY;
        public Descartes_Point(Location point){
            Location newPoint = new Location(point);
            newPoint.setLatitude(newPoint.getLatitude()-0.00089);
            newPoint.setLongitude(newPoint.getLongitude()-0.00039);
            Double xa = 95657.666649244;
            Double ya = 241.317577244235;
            Double xb = -11626722.0873722;
            Double yc = -30.5861721426051;
            Double yd = 110808.774127432;
            Double ye = -3457402.52425841;
            mX = xa*newPoint.getLatitude() + ya*newPoint.getLongitude()+xb;
            mY = yc*newPoint.getLatitude() + yd*newPoint.getLongitude()+ye;
        }

        //计算两条直线夹角的余弦值
        public Double getAngleP0_P2_P1(Descartes_Point p1, Descartes_Point p2){
            Double s1 = (mX-p2.mX)*(p1.mX-p2.mX) + (mY-p2.mY)*(p1.mY-p2.mY);
            Double s2 = Math.sqrt(Math.pow((p2.mX-mX), 2) + Math.pow((p2.mY-mY) , 2));
            Double s3 = Math.sqrt(Math.pow((p2.mX-p1.mX), 2) + Math.pow((p2.mY-p1.mY) , 2));
            Double bottom = s2*s3;
            if(bottom == 0){
                return 0D;
            }
            return s1/bottom;
        }

        //计算两点之间的距离
        public Double getDistance(Descartes_Point p2){
            return Math.sqrt(Math.pow((p2.mX-mX), 2) + Math.pow((p2.mY-mY) , 2));
        }

    }
}
