/*
 * Opens an auto-start settings screen by trying the vendor activities in array order, then falls
 * back to the app's own details page. Every launch goes through startActivity, which checks
 * resolution first and catches launch errors, so callers get no exception.
 */
package com.seldenor.water.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 打开系统设置页面，找不到页面时不抛出异常
 */
public class SafeIntentUtils {

    /**
     * 各厂商的自启动管理页
     */
    private static final ComponentName[] SELF_START_MANAGERS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")};

    /**
     * 打开自启动管理页，手机没有时打开本应用的详情页
     */
    public static void selfStartManagerSettingIntent() {
        for (ComponentName component : SELF_START_MANAGERS) {
            // NEW_TASK is required because the launch uses the application context, not an
            // activity.
            Intent intent = new Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (startActivity(intent)) {
                return;
            }
        }
        // Reached only when no vendor page both resolved and started; the result of this final
        // attempt is ignored.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", x.app().getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static boolean startActivity(Intent intent) {
        // A null result means no installed activity matches, so missing vendor pages are skipped
        // without an ActivityNotFoundException.
        if (intent.resolveActivity(x.app().getPackageManager()) == null) {
            return false;
        }
        try {
            x.app().startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogUtil.d(e.getMessage(), e);
            return false;
        }
    }
}
