/*
 * Application-wide constants: upload size bounds, timeouts, page size, database names and folders,
 * the image folder, the update file location, the hash name, the tag and map zoom levels. Some
 * values call platform APIs while the class initializes, so they are fixed once per process.
 */
package com.seldenor.water.values;

import android.os.Environment;

import java.io.File;
import java.util.Date;

import org.xutils.x;

/**
 * Extending ApplicationPro brings in the server addresses and version label, so callers read
 * everything from this one class.
 */
public class ApplicationValues extends ApplicationPro{

    //插图字节大小
    public static final int UPDATE_MAX_SIZE = 100000;
    public static final int UPDATE_MIN_SIZE = 50;

    //mp3最大暂停时长
    public static final int MP3_STOP_WAIT = 300000;
    //最大等待获取时长
    public static final int WAIT_LOCATION=120000;

    //分页每一页数量
    public static final int PAGE_SIZE = 10;
    //初始显示溪段长度
    public static final int RIVER_SIZE_DISTANCE_DEFAULT = 100;
    //数据库名称
    public static final String DB_NAME = "water.db";
    /**
     * Built from the clock when the class loads, so the name stays the same for the whole process.
     * DB_FOLDER_PATH below also needs x.app() to be set up before first access.
     */
    public static final String DB_BACK_NAME ="water"+(new Date()).getTime()+".db";
    //本地DB文件夹
    public static final String DB_FOLDER_PATH =x.app().getExternalFilesDir(null).getAbsolutePath();
    //图片文件夹
    public static final String IMAGE_FILE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + ApplicationValues.APP_TAG;
    //app
    public static final File getAppUpdateTempFile(String server_version)
    {
        // The file name includes the server version. For example, "2.0" gives app-release-2.0.apk
        // in the public Downloads folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/app-release-"+server_version+".apk");
    }

    //数据库版本号
    public static final String DB_NO = "1.0.89";
    //加密方式
    public static final String EN_AUTH = "SM3";
    //tag
    public static final String APP_TAG ="WaterApp";

    //地图默认缩放等级
    public static final float INIT_ZOOM = 19f;
    /**
     * A wider view than INIT_ZOOM (14 against 19), used for the satellite map.
     */
    public static final float INIT_SATELLITE_ZOOM = 14f;

}
