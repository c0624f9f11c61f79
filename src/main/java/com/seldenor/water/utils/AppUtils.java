/*
 * Runs the app-update prompts from the UI. downAppFile shows a dialog that cannot be dismissed,
 * and its confirm button hands the download to the application's system controller.
 * startInstallApk later opens a downloaded APK in the system package installer. Both methods take
 * the calling Activity, which owns the dialog and starts the installer intent.
 */
package com.seldenor.water.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.seldenor.water.MyApplication;
import com.seldenor.water.R;

import java.io.File;

import org.xutils.x;

public class AppUtils {
    public static final String APK_UPDATE_TAG = "已下载最新版本，是否立刻升级？";
    /**
     * The second prompt is built from the first with a note appended, so a change to the first
     * carries over to both.
     */
    public static final String APK_UPDATE_TAG2 = APK_UPDATE_TAG + "注：断网时不会自动同步巡河记录，或选择在有网时系统自动升级！";

    /**
     * 提示用户下载，apk文件
     */
    public static void downAppFile(final Activity activity) {
        //实例化builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //builder设置标题
        builder.setTitle(x.app().getString(R.string.set_gx));
        //builder设置内容
        builder.setMessage("已发现最新版本，是否立刻下载？");
        //builder设置确认按钮
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            // Confirm passes the same Activity that owns the dialog on to the system controller's
            // download call.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication myApplication = (MyApplication) x.app();
                myApplication.getSystemController().saveApkFile(activity);
            }
        });

        //builder设置忽略按钮
        builder.setNeutralButton(x.app().getString(R.string.set_close), new DialogInterface.OnClickListener() {
            // This is the only exit besides confirming, since the dialog cannot be cancelled: it
            // closes the dialog and finishes the Activity.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        // Outside taps and the back key are both disabled, so the user must pick one of the two
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        DialogUtils.setAlertNormalStyle(alertDialog);
    }

    /**
     * 安装最新版的apk
     *
     * @param filePath
     * @param activity
     */
    public static void startInstallApk(String filePath, Activity activity) {
        File apkFile = new File(filePath);
        FileUtils.getFileEnable(apkFile);
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            //给目标文件临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
