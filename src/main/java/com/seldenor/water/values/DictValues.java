/*
 * Shared string keys, code values and limits. These cover area levels and their id-prefix lengths,
 * dictionary and preference keys, geometry names, business and job codes, timer units, speed and
 * GPS limits, status codes and empty-value placeholders. SystemUtils compares area levels with
 * equals and reads the river-version and appVersion keys from here.
 */
package com.seldenor.water.values;

public class DictValues {

    //区域等级
    public static final String AREA_LEVEL = "grader";
    /**
     * SystemUtils checks levels "1" to "4" only. "5" and any unknown value fall to the last
     * branch, so they get VILLAGE_LENGTH and riverVersion5.
     */
    public static final String AREA_LEVEL_1 = "1";
    public static final String AREA_LEVEL_2 = "2";
    public static final String AREA_LEVEL_3 = "3";
    public static final String AREA_LEVEL_4 = "4";
    public static final String AREA_LEVEL_5 = "5";

    public static final String SESSION_ID = "jeeplus.session.id";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String MAP_LATITUDE = "MAP_LATITUDE";
    public static final String MAP_LONGITUDE = "MAP_LONGITUDE";
    public static final String MAP_ZOOM = "MAP_ZOOM";
    public static final String ZOOM = "ZOOM";

    public static final String profess_title = "profess_title";
    public static final String INIT_PASSWORD = "8888";
    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";
    public static final String DB_NO = "DB_NO";
    public static final String USER_ID = "userId";
    public static final String NAME = "name";
    public static final String MOBILE_NO = "mobileNo";
    /**
     * Integer flag values. NO_2 gives a third state alongside NO and YES.
     */
    public static final int NO = 0;
    public static final int YES = 1;
    public static final int NO_2 = 2;
    public static final String PROBLEM_SOURCE_TYPE_2 = "2";


    //川流区域距离
    public static final String RIVER_DISTANCE = "river_distance";


    public static final String CHECK_POINT = "checkPoint";


    //行政级别
    public static final String XZJB_TAG = "【行政级别】";
    /**
     * Number of leading area-id characters kept for each level. For example, level "2" keeps 4
     * characters and level "4" keeps 9.
     */
    public static final int AREA_LENGTH = 2;
    public static final int CITY_LENGTH = 4;
    public static final int COUNTY_LENGTH = 6;
    public static final int TOWN_LENGTH = 9;
    public static final int VILLAGE_LENGTH = 12;

    //dict
    public static final String AREA_ID = "areaCode";
    public static final String AREA_NAME = "areaName";
    public static final String RIVER_VERSION = "riverVersion";
    /**
     * Dictionary keys picked by area level in deleteHistoryRiver. Each stored value names the
     * river version to delete.
     */
    public static final String KeyRiverVersion1 = "riverVersion1";
    public static final String KeyRiverVersion2 = "riverVersion2";
    public static final String KeyRiverVersion3 = "riverVersion3";
    public static final String KeyRiverVersion4 = "riverVersion4";
    public static final String KeyRiverVersion5 = "riverVersion5";

    public static final String SET_OPEN_XJSY = "SET_CLOSE_XJSY";
    public static final String patrolRuleType = "patrolRuleType";

    //定时器单位
    public static final double minMinute = 1;
    /**
     * Bounds for the timer settings, in minutes and kilometres.
     */
    public static final double allMinute = 10;
    public static final double minKilometre = 0.1;
    public static final double allKilometre = 1;

    //location
    public static final String MASTER_RIVER_JSON = "MASTER_RIVER_JSON";
    /**
     * Hash algorithm names. ApplicationValues.EN_AUTH also holds "SM3".
     */
    public static final String MD5 = "MD5";
    public static final String SM3 = "SM3";

    //patrol log

    public static final String GEOMETRY_1 ="esriGeometryPoint";

    public static final String GEOMETRY_2 ="esriGeometryPolyline";

    public static final String GEOMETRY_3 ="esriGeometryPolygon";

    //巡河类型
    public static final String BUSINESS_TYPE_PROBLEM_S = "0";
    /**
     * Codes are strings, so "10" and "11" must be compared with equals, not numerically.
     */
    public static final String BUSINESS_TYPE_PROBLEM_M = "10";
    public static final String BUSINESS_TYPE_PROBLEM_E = "11";
    public static final String BUSINESS_TYPE_TASK_BATCH = "3";
    //职务类型
    public static final String JOB_TITLE_11 ="11";
    public static final String JOB_TITLE_22 ="22";
    public static final String JOB_TITLE_12 ="12";

    //处理人模式
    public static final String HANDLER_TYPE ="handler_type";
    public static final String JOBTITLE_TYPE ="jobtitleType";
    //处理人状态
    public static final String HANDLER_STATUS ="handler_status";

    //字典
    public static final String JOBTITLE = "jobtitle";
    public static final String jobtitleType_1 = "1";
    public static final String PROBLEM_TYPE = "problemType";
    /**
     * Dictionary key that isApkNeedUpdate reads to get the server's app version.
     */
    public static final String appVersion ="appVersion";
    //gps精度
    public static final int GPS_SIZE_1 = 2;
    /**
     * Two GPS precision thresholds.
     */
    public static final int GPS_SIZE_2 = 8;

    //速度极限
    public static final float SPEED_1 = 2.5f;
    /**
     * Two speed limits stored as floats.
     */
    public static final float SPEED_2 = 5f;

    //缓存名称
    public static final String CUR_TASK ="CUR_TASK";
    public static final String CUR_TASK_BATCH ="CUR_TASK_BATCH";

    //问题状态
    public static final int PROBLEM_PROCESS_STATUS_0 = 0;
    /**
     * Problem process status codes run from 0 to 6, and handle sources from 0 to 5.
     */
    public static final int PROBLEM_PROCESS_STATUS_1 = 1;
    public static final int PROBLEM_PROCESS_STATUS_2 = 2;
    public static final int PROBLEM_PROCESS_STATUS_3 = 3;
    public static final int PROBLEM_PROCESS_STATUS_4 = 4;
    public static final int PROBLEM_PROCESS_STATUS_5 = 5;
    public static final int PROBLEM_PROCESS_STATUS_6 = 6;

    //处理人
    public static final int HANDLE_SOURCE_0 = 0;
    public static final int HANDLE_SOURCE_1 = 1;
    public static final int HANDLE_SOURCE_2 = 2;
    public static final int HANDLE_SOURCE_3 = 3;
    public static final int HANDLE_SOURCE_4 = 4;
    public static final int HANDLE_SOURCE_5 = 5;

    //任务状态
    public static final String TASK_STATUS_0 = "0";

    /**
     * Placeholders for empty values: a display word, an empty JSON array, an empty string and an
     * empty JSON object.
     */
    public final static String NULL_BUSINESS = "无";
    public final static String NULL_LIST = "[]";
    public final static String NULL_STR = "";
    public final static String NULL_OBJECT = "{}";

    /**
     * Request code for storage permission results. Any handler must match 101.
     */
    public final static int REQUEST_CODE_PERMISSION_STORAGE = 101;

    //巡河状态
    public static final int PATROL_STATUS_START = 2;
    /**
     * Patrol status codes: 2 means started, 1 means good, and 0 means abnormal.
     */
    public static final int PATROL_STATUS_GOOD = 1;
    //0：异常
    public static final int PATROL_STATE_BAD = 0;

}
