/*
 * Static helpers for Android runtime checks (missing permissions, notification access,
 * battery-optimization exemption) and for clearing local data, all reached through the application
 * object that x.app() returns, cast to MyApplication. The area level stored in
 * SharedPreferencesUtils drives two lookups: how long a prefix of the area id to keep, and which
 * river-version dictionary key to read. deleteHistoryData hands its work to the application's
 * thread pool, where patrol logs are cleared before old river data and only then is the callback
 * told of success.
 */
package com.seldenor.water.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.seldenor.water.MyApplication;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.values.DictValues;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SystemUtils {

    /**
     * 判断通知权限是否打开的方法
     *
     * @return
     */
    private static boolean isNotificationEnabled(Context context){

        // Stays false if the compat call throws, so a failed check counts as notifications off and
        // makes gotoSet show its dialog.
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Throwable e){
            e.printStackTrace();
        }
        return isOpened;

    }

    public static String [] getPermission(Activity activity)
    {
        // Below API 23 there are no runtime permissions, so the method returns null there, and
        // also when all five are granted. Callers must null-check before requesting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = { Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE };

            List<String> permArray = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                // Keeps list order. For example, if only CAMERA and CALL_PHONE are denied, the
                // result is exactly those two, in that order.
                if (ActivityCompat.checkSelfPermission(activity,perms[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    permArray.add(perms[i]);
                }
            }
            if (!permArray.isEmpty()) {
                return permArray.toArray(new String[permArray.size()]);
            }
        }
        return null;
    }

    public static void deleteHistoryData(StringCallback stringCallback)
    {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Logs go first, then river data. If either step throws, the rest is skipped,
                // onSuccess never fires, and the error only reaches a toast.
                try {
                    ((MyApplication) x.app()).getTblPatrolLogService().deleteHistoryLog();
                    deleteHistoryRiver();
                    stringCallback.onSuccess("同步成功！");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable,"清空缓存");
                }
            }
        });
    }

    /**
     * Compares the first appVersion dictionary entry with the running version name. For example, a
     * stored "1.2" against an installed "1.1" gives true. With no entry or a null version name it
     * gives false.
     */
    public static boolean isApkNeedUpdate()
    {
        List<SysDict> sysDicList = ((MyApplication) x.app()).getSysDictService().findList(DictValues.appVersion);
        if (!sysDicList.isEmpty()) {
            String apkVersion = sysDicList.get(0).getValue();
            return (((MyApplication) x.app()).getVersionName() !=null ) && !apkVersion.equals(((MyApplication) x.app()).getVersionName());
        }
        else
        {
            return false;
        }
    }

    /**
     * Maps the area level to a prefix length of the area id: "1"→2, "2"→4, "3"→6, "4"→9, and any
     * other value →12.
     */
    public static String getOfficeTitleByOfficeID() throws MyException
    {
        //判断单位长度
        String areaLevel = SharedPreferencesUtils.getAreaLevel();
        int officeTitleEndIndex;
        if(areaLevel.equals(DictValues.AREA_LEVEL_1))
        {
            officeTitleEndIndex = DictValues.AREA_LENGTH;
        }
        else if(areaLevel.equals(DictValues.AREA_LEVEL_2))
        {
            officeTitleEndIndex = DictValues.CITY_LENGTH;
        }
        else if(areaLevel.equals(DictValues.AREA_LEVEL_3))
        {
            officeTitleEndIndex = DictValues.COUNTY_LENGTH;
        }
        else if(areaLevel.equals(DictValues.AREA_LEVEL_4))
        {
            officeTitleEndIndex = DictValues.TOWN_LENGTH;
        }else
        {
            officeTitleEndIndex =DictValues.VILLAGE_LENGTH;
        }

        String officeId = SharedPreferencesUtils.getAreaId();
        // Checked before substring so that a short id raises MyException instead of an index
        // error. For example, level "3" with id "330102001" returns "330102", while id "3301"
        // throws.
        if(officeId.length()<officeTitleEndIndex) {
            throw new MyException("【officeId】=" + officeId + "，长度不符合规则！");
        }
        else
        {
            return officeId.substring(0, officeTitleEndIndex);
        }
    }

    //清空缓存
    public static void deleteHistoryRiver() throws Throwable {
        //获取key
        String key;
        // Uses the same level chain as getOfficeTitleByOfficeID: levels "1"–"4" pick
        // riverVersion1–4, and anything else picks riverVersion5.
        String areaLevel = SharedPreferencesUtils.getAreaLevel();
        if(areaLevel.equals(DictValues.AREA_LEVEL_1))
        {
            key= DictValues.KeyRiverVersion1;
        }
        else if(areaLevel.equals(DictValues.AREA_LEVEL_2))
        {
            key= DictValues.KeyRiverVersion2;
        }
        else if(areaLevel.equals(DictValues.AREA_LEVEL_3))
        {
            key= DictValues.KeyRiverVersion3;
        }
        else if(areaLevel.equals(DictValues.AREA_LEVEL_4))
        {
            key= DictValues.KeyRiverVersion4;
        }else
        {
            key= DictValues.KeyRiverVersion5;
        }
        List<SysDict> sysDicList = ((MyApplication)x.app()).getSysDictService().findList(key);
        // With no dictionary entry for the key, nothing is deleted. Otherwise the stored version
        // value is passed to the map controller.
        if (!sysDicList.isEmpty()) {
            ((MyApplication)x.app()).getMapController().deleteOldRiver(sysDicList.get(0).getValue());
        }
    }


    /**
     * isIgnoringBatteryOptimizations only exists from API 23, and the annotation just silences
     * lint, so callers must guard the version themselves.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void ignoreBatteryOptimization(Activity activity) {

        PowerManager powerManager = (PowerManager) activity.getSystemService(android.content.Context.POWER_SERVICE);

        boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
        //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
        if(!hasIgnored) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The request screen needs the "package:" URI to know which app to exempt. The intent
            // is only sent when the app is not already exempt.
            intent.setData(Uri.parse("package:"+activity.getPackageName()));
            activity.startActivity(intent);
        }
    }


    public static void gotoSet(final Activity context) {
        // Does nothing when notifications already work, so it is safe to call on every start.
        if(isNotificationEnabled(context)){
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("本软件需要使用通知功能，请开启通知！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // API 26+ passes the package under the platform extra. API 21–25 uses the
                // app_package and app_uid extras on the same action. Older versions fall back to
                // the app details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // android 8.0引导
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // android 5.0-7.0
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", context.getPackageName());
                    intent.putExtra("app_uid", context.getApplicationInfo().uid);
                } else {
                    // 其他
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                }

                // NEW_TASK lets the settings screen open as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Cancelling is turned off both for touches outside and for the back key, so only one of
        // the two buttons closes the dialog.
        AlertDialog dialog = builder.create();
        //点击对话框外部不消失
        dialog.setCanceledOnTouchOutside(false);
        //按返回键和点击空白处都不能取消
        dialog.setCancelable(false);
        dialog.show();

    }

}
