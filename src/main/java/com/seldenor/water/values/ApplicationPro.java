/*
 * Server base addresses, the update APK address and the version label for the release build.
 * ApplicationValues extends this class, so these constants are also reached through it.
 */
package com.seldenor.water.values;

//线上版本
class ApplicationPro {
    public static final String WEB_WATERGIS_SERVER = "http://203.0.113.10:9011/watergis-server";

    public static final String ARCGIS_URL = "http://203.0.113.10:9011/arcgis/rest/services";
    //更新地址
    public static final String APP_URL = "http://203.0.113.10:9011/app-release.apk";

    public static final String VERSION_TITLE = "版本号：";

}
