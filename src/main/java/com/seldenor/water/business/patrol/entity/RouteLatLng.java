/*
 * Holds one point of a route: a Baidu map LatLng plus separately kept GPS longitude, latitude and
 * time, wind speed and direction, and an int buffer flag. The only constructor takes all seven
 * values, so every instance starts fully filled, and the setters then replace fields one by one.
 */
package com.seldenor.water.business.patrol.entity;

import com.baidu.mapapi.model.LatLng;

import java.util.Date;

public class RouteLatLng {
    //经纬度
    private LatLng latLng;
    //风速
    private double windSpeed;
    //风朝向
    private double windDirect;
    /**
     * The GPS time and coordinates are stored apart from latLng, and nothing in this class keeps
     * the two position values in step.
     */
    private Date gpsTime;
    private double gpsLng;
    private double gpsLat;
    //是否为缓冲区内DEM
    private int bufferFlag;



    /**
     * Arguments of the same type sit side by side (winspeed then windirect, gpslng then gpslat),
     * so swapping two of them still compiles.
     */
    public RouteLatLng(LatLng latlng, double winspeed, double windirect, Date gpstime, double gpslng, double gpslat, int bufferFlag) {
        this.latLng = latlng;
        this.windSpeed = winspeed;
        this.windDirect = windirect;
        this.gpsTime=gpstime;
        this.gpsLng=gpslng;
        this.gpsLat=gpslat;
        this.bufferFlag = bufferFlag;
    }

    public int getBufferFlag() {
        return bufferFlag;
    }

    public void setBufferFlag(int bufferFlag) {
        this.bufferFlag = bufferFlag;
    }

    public double getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(double gpsLng) {
        this.gpsLng = gpsLng;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindDirect() {
        return windDirect;
    }

    public void setWindDirect(double windDirect) {
        this.windDirect = windDirect;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(Date gpsTime) {
        this.gpsTime = gpsTime;
    }

}
