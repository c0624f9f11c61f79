/*
 * Uses the same constant names as ApplicationPro. Only the watergis server address and the version
 * label differ, and the label marks the test build.
 */
package com.seldenor.water.values;

//测试版本
class ApplicationTest {

    public static final String WEB_WATERGIS_SERVER ="http://10.10.63.240:8181/watergis-server";
    public static final String ARCGIS_URL = "http://203.0.113.10:9011/arcgis/rest/services";
    public static final String APP_URL ="http://203.0.113.10:9011/app-release.apk";

    public static final String VERSION_TITLE = "版本号（测试版）：";
}
