/*
 * Runs the base GPS pipeline but reports fixes to the application's alive-mode callback. When
 * started with the START_FOREGROUND extra set to true, it builds a persistent notification and
 * promotes itself to a foreground service, which lets tracking continue while the app is in the
 * background; without that extra it behaves like an ordinary started service.
 */
package com.seldenor.water.common.gps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;
import com.seldenor.water.values.ExtraValues;

import org.xutils.x;

/**
 * 重点service
 */
public class AliveGpsService extends BaseGpsService {
    private static final String CHANNEL_ONE_ID = "com.seldenor.water.common.gps.GpsService";
    private static final String CHANNEL_ONE_NAME ="GpsService";
    /**
     * The process id gives one fixed notification id for the life of the process, so repeated
     * foreground starts reuse the same notification.
     */
    private static final int NOTIFICATION_ID = android.os.Process.myPid();

    public static final String RUN_PLAYING = "巡河正在进行中，请注意安全！";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public GpsLocationCallBack getGpsLocationCallBack() {
        return ((MyApplication) x.app()).getGpsLocationAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getNotification(){
        Notification notification = null;
        // From Android 8 a notification must name a registered channel, so the channel is created
        // first; creating it again with the same id does not add a second channel.
        if(Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setTicker("Nature")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(x.app().getString(R.string.title_water))
                    .setContentText(RUN_PLAYING)
                    .build();
        }else{
            notification = new NotificationCompat.Builder(this,CHANNEL_ONE_ID)
                    .setAutoCancel(true)//->只用来创建的时候
                    .setContentTitle(x.app().getString(R.string.title_water)) //->创建和下拉有用，设置第一行的文字
                    .setContentText(RUN_PLAYING)// ->只用来创建的时候 设置第二行的文字
                    .setWhen(System.currentTimeMillis())// ->创建和下拉有用，设置第三行右上角的时间
                    .setSmallIcon(R.mipmap.ic_launcher)//->创建和下拉有用,下拉时在左上角那个图标
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)) // 下拉时左边的图标
                    .build();
        }
        // FLAG_NO_CLEAR keeps the user from swiping the notification away while the service is in
        // the foreground.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null, for example after a system restart; then, and when the extra is
        // missing or false, no notification is posted and the service stays in the background.
        if(intent != null){
            boolean foreground = intent.getBooleanExtra(ExtraValues.START_FOREGROUND,false);
            if(foreground){
                getNotification();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
