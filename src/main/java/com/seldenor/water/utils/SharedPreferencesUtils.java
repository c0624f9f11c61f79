/*
 * Keeps login data, the current patrol task and batch, river JSON, map centers and zoom levels,
 * and the watermark flag in one private SharedPreferences file named by ApplicationValues.APP_TAG.
 * Every write uses apply, so disk writes happen in the background while later reads in the same
 * process see the new values at once. String setters go through setString, where null removes the
 * key. Zoom levels are stored as floats and the flag as a boolean. clear wipes every key,
 * including map state and the current task.
 */
package com.seldenor.water.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.model.LatLng;
import com.seldenor.water.values.ApplicationValues;
import com.seldenor.water.values.DictValues;

import org.xutils.x;

/**
 * 登录信息、当前巡河与地图状态的本地缓存
 */
public class SharedPreferencesUtils {

    /**
     * Fetched on each call rather than held in a field; the context returns the same instance for
     * the same name.
     */
    private static SharedPreferences getPreferences() {
        return x.app().getSharedPreferences(ApplicationValues.APP_TAG, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // The null default makes a key that was never saved, or was removed, read as null.
        return getPreferences().getString(key, null);
    }

    /**
     * 保存值，null删除该值
     */
    private static void setString(String key, String value) {
        // Null removes the key, so the matching getter reads null again.
        if (value == null) {
            getPreferences().edit().remove(key).apply();
        } else {
            getPreferences().edit().putString(key, value).apply();
        }
    }

    /**
     * 保存登录信息
     */
    public static void setLogin(String password, String username, String name, String userId, String mobileNo,
                                String areaName, String areaCode, String grader, String sessionId,
                                String jobtitle, String jobtitleType) {
        // All eleven values go through one editor, so they are applied together. Note that
        // areaCode is stored under AREA_ID and grader under AREA_LEVEL.
        getPreferences().edit()
                .putString(DictValues.PASSWORD, password)
                .putString(DictValues.USERNAME, username)
                .putString(DictValues.NAME, name)
                .putString(DictValues.USER_ID, userId)
                .putString(DictValues.MOBILE_NO, mobileNo)
                .putString(DictValues.AREA_NAME, areaName)
                .putString(DictValues.AREA_ID, areaCode)
                .putString(DictValues.AREA_LEVEL, grader)
                .putString(DictValues.SESSION_ID, sessionId)
                .putString(DictValues.JOBTITLE, jobtitle)
                .putString(DictValues.JOBTITLE_TYPE, jobtitleType)
                .apply();
    }

    public static String getUserName() {
        return getString(DictValues.USERNAME);
    }

    public static String getPassword() {
        return getString(DictValues.PASSWORD);
    }

    public static void setPassword(String password) {
        setString(DictValues.PASSWORD, password);
    }

    public static String getName() {
        return getString(DictValues.NAME);
    }

    public static String getUserId() {
        return getString(DictValues.USER_ID);
    }

    public static String getSessionId() {
        return getString(DictValues.SESSION_ID);
    }

    public static String getMobileNo() {
        return getString(DictValues.MOBILE_NO);
    }

    public static void setMobileNo(String mobileNo) {
        setString(DictValues.MOBILE_NO, mobileNo);
    }

    public static String getAreaId() {
        return getString(DictValues.AREA_ID);
    }

    public static String getAreaName() {
        return getString(DictValues.AREA_NAME);
    }

    public static String getAreaLevel() {
        return getString(DictValues.AREA_LEVEL);
    }

    public static String getJobtitle() {
        return getString(DictValues.JOBTITLE);
    }

    /**
     * 职务类型为1的用户是河长
     */
    public static boolean isJobMaster() {
        // Putting the constant first means a missing job type (null) gives false instead of
        // throwing.
        return DictValues.jobtitleType_1.equals(getString(DictValues.JOBTITLE_TYPE));
    }

    public static String getDbNo() {
        return getString(DictValues.DB_NO);
    }

    public static void setDbNo(String dbNo) {
        setString(DictValues.DB_NO, dbNo);
    }

    /**
     * 清空所有缓存
     */
    public static void clear() {
        // This also resets both zoom levels to INIT_ZOOM, removes both saved centers and turns the
        // watermark flag back to false.
        getPreferences().edit().clear().apply();
    }

    public static String getRiverVersion() {
        return getString(DictValues.RIVER_VERSION);
    }

    public static void setRiverVersion(String riverVersion) {
        setString(DictValues.RIVER_VERSION, riverVersion);
    }

    public static String getMasterRiverJson() {
        return getString(DictValues.MASTER_RIVER_JSON);
    }

    public static void setMasterRiverJson(String masterRiverJson) {
        setString(DictValues.MASTER_RIVER_JSON, masterRiverJson);
    }

    public static String getCurTask() {
        return getString(DictValues.CUR_TASK);
    }

    public static void setCurTask(String curTask) {
        setString(DictValues.CUR_TASK, curTask);
    }

    public static String getCurTaskBatch() {
        return getString(DictValues.CUR_TASK_BATCH);
    }

    public static void setCurTaskBatch(String curTaskBatch) {
        setString(DictValues.CUR_TASK_BATCH, curTaskBatch);
    }

    /**
     * 巡河地图的中心点，没有保存时为null
     */
    public static LatLng getLatLng() {
        // The center is kept as two strings under separate latitude and longitude keys.
        return getLatLng(DictValues.LATITUDE, DictValues.LONGITUDE);
    }

    public static void setLatLng(LatLng latLng) {
        setLatLng(DictValues.LATITUDE, DictValues.LONGITUDE, latLng);
    }

    public static float getZoom() {
        // An unsaved zoom falls back to ApplicationValues.INIT_ZOOM.
        return getPreferences().getFloat(DictValues.ZOOM, ApplicationValues.INIT_ZOOM);
    }

    public static void setZoom(float zoom) {
        getPreferences().edit().putFloat(DictValues.ZOOM, zoom).apply();
    }

    /**
     * 资源地图的中心点，没有保存时为null
     */
    public static LatLng getMapLatLng() {
        return getLatLng(DictValues.MAP_LATITUDE, DictValues.MAP_LONGITUDE);
    }

    public static void setMapLatLng(LatLng latLng) {
        setLatLng(DictValues.MAP_LATITUDE, DictValues.MAP_LONGITUDE, latLng);
    }

    public static float getMapZoom() {
        return getPreferences().getFloat(DictValues.MAP_ZOOM, ApplicationValues.INIT_ZOOM);
    }

    public static void setMapZoom(float zoom) {
        getPreferences().edit().putFloat(DictValues.MAP_ZOOM, zoom).apply();
    }

    /**
     * 拍照是否添加水印
     */
    public static boolean getSetOpenXjsy() {
        // Defaults to false when never set.
        return getPreferences().getBoolean(DictValues.SET_OPEN_XJSY, false);
    }

    public static void setSetOpenXjsy(boolean setOpenXjsy) {
        getPreferences().edit().putBoolean(DictValues.SET_OPEN_XJSY, setOpenXjsy).apply();
    }

    private static LatLng getLatLng(String latitudeKey, String longitudeKey) {
        String latitude = getString(latitudeKey);
        String longitude = getString(longitudeKey);
        // Both coordinates must be present; if only one is stored, the result is null.
        if (latitude == null || longitude == null) {
            return null;
        }
        // parseDouble throws NumberFormatException on non-numeric text. Values written by
        // setLatLng parse back to the same doubles.
        return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
    }

    private static void setLatLng(String latitudeKey, String longitudeKey, LatLng latLng) {
        // Both coordinates go through one editor. Storing them as strings keeps full double
        // precision, which putFloat would lose; latLng must not be null.
        getPreferences().edit()
                .putString(latitudeKey, String.valueOf(latLng.latitude))
                .putString(longitudeKey, String.valueOf(latLng.longitude))
                .apply();
    }
}
