/*
 * Runs the base GPS pipeline, sending fixes to the application's normal-mode callback, and never
 * posts a foreground notification.
 */
package com.seldenor.water.common.gps;

import com.seldenor.water.MyApplication;

import org.xutils.x;

/**
 * 一般service
 */
public class NormalGpsService extends BaseGpsService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public GpsLocationCallBack getGpsLocationCallBack() {
        return ((MyApplication) x.app()).getGpsLocationNormal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
