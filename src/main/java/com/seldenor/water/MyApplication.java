/*
 * Application class that adds map SDK setup and a process-wide crash hook on top of the business
 * initialization. It also holds shared instances: two GPS callback slots, a GIS measurement helper
 * and a thread pool. onCreate runs the parent's setup first, then initializes the Baidu map SDK
 * with GCJ02 coordinates, and finally puts a toast-showing handler in front of the previous
 * default uncaught-exception handler.
 */
package com.seldenor.water;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.seldenor.water.common.gps.GpsLocationCallBack;
import com.seldenor.water.utils.GisMeasureUtils;
import com.seldenor.water.utils.RestUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyApplication extends InitBusinessApp{

    private GisMeasureUtils gisMeasureUtils = new GisMeasureUtils();
    private GpsLocationCallBack gpsLocationAlive;
    private GpsLocationCallBack gpsLocationNormal;

    /**
     * Keeps 3 core threads and grows to 5 only once the 100-slot queue is full; extra threads end
     * after 1 idle second. A task submitted while 5 threads are busy and 100 tasks wait is
     * rejected by the default AbortPolicy with RejectedExecutionException.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(100));

    public GpsLocationCallBack getGpsLocationAlive() {
        return gpsLocationAlive;
    }

    public void setGpsLocationAlive(GpsLocationCallBack gpsLocationAlive) {
        this.gpsLocationAlive = gpsLocationAlive;
    }

    public GpsLocationCallBack getGpsLocationNormal() {
        return gpsLocationNormal;
    }

    public void setGpsLocationNormal(GpsLocationCallBack gpsLocationNormal) {
        this.gpsLocationNormal = gpsLocationNormal;
    }

    public GisMeasureUtils getGisMeasureUtils() {
        return gisMeasureUtils;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    @Override
    public void onCreate() {
        // Database, services and controllers are set up here, before the map SDK.
        super.onCreate();
        // 初始化地图
        this.initGCJ02BDMap();
        // 设置全局异常捕获类，提示后交给系统原来的处理（结束进程、记录崩溃）
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                RestUtils.showToast("未捕获异常：" + e.getMessage());
                // Null when no handler was installed earlier; then only the toast is shown.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
     */
    private void initGCJ02BDMap() {
        // The application context is passed so the SDK holds no reference to a shorter-lived
        // context.
        SDKInitializer.initialize(getApplicationContext());
        // 使用国测局坐标(GCJ02)
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }

}
