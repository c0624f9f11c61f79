/*
 * String keys for passing values such as ids, page number and size, web URLs, coordinates, photo
 * lists and titles, plus three problem mode codes.
 */
package com.seldenor.water.values;

public class ExtraValues {

    public static final String ID = "ID";
    public static final String NEXT_OPEN = "NEXT";

    /**
     * The mode codes are distinct strings, so comparing the IS_PROBLEM_TYPE value with equals
     * tells view ("3"), edit ("2") and add ("1") apart.
     */
    public static final String IS_PROBLEM_VIEW ="3";
    public static final String IS_PROBLEM_EDIT ="2";
    public static final String IS_PROBLEM_ADD ="1";

    public static final String IS_PROBLEM_TYPE = "IS_PROBLEM_TYPE";

    public static final String START_FOREGROUND = "startForeground";
    public static final String WEB_URL = "webUrl";
    public static final String PAGE_NO = "pageNo";
    public static final String PAGE_SIZE = "pageSize";

    /**
     * Each key's value equals its own name.
     */
    public static final String TBL_NOTICE = "TBL_NOTICE";
    public static final String TBL_TASK ="TBL_TASK";
    public static final String TBL_TASK_PROBLEM ="TBL_TASK_PROBLEM";
    public static final String TBL_TASK_BATCH ="TBL_TASK_BATCH";


    /**
     * These hold "LNG" and "LAT", while DictValues.LONGITUDE and LATITUDE hold different strings,
     * so the two sets of keys cannot be swapped.
     */
    public final static String LNG = "LNG";
    public final static String LAT = "LAT";
    public final static String PHOTO_FILE_LIST = "PHOTO_FILE_LIST";

    public static final String TITLE_NAME = "TITLE_NAME";
    public final static String SCREEN_ORIENTATION_LANDSCAPE = "SCREEN_ORIENTATION_LANDSCAPE";


}
