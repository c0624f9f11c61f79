/*
 * Shows errors and messages to the user as long toasts or as a simple dialog. showErrorToast picks
 * a text by exception type and hands it to showToast. showToast works from any thread, because
 * calls off the main thread go through the application's toast handler.
 */
package com.seldenor.water.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.seldenor.water.MyApplication;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class RestUtils {
    public static final String SAVE_OK = "保存成功！";
    public static final String SUBMIT_OK = "提交成功！";
    public static final String UPDATE_OK = "同步成功！";
    public static final String CONNECT_EXCEPTION_TAG = "当前网络差，请求服务器超时!";
    public static final String TIMEOUT_EXCEPTION_TAG = "当前网络差，服务器响应超时!";

    public static void showErrorToast(Throwable ex) {
        showErrorToast(ex, null);
    }

    /**
     * The order of checks matters. Timeouts and connection failures get fixed texts without the
     * tag. Any other exception with a null message gets the short generic text before the
     * DbException, HttpException or FileNotFoundException branches are reached. Example: tag 加载
     * and an HttpException with code 404 and message Not Found shows 【加载】网络异常！404：Not Found.
     */
    public static void showErrorToast(Throwable ex, String tagName) {
        String tag = "";
        if (tagName != null) {
            tag = "【" + tagName + "】";
        }
        if (ex instanceof SocketTimeoutException) {
            showToast(TIMEOUT_EXCEPTION_TAG);
        } else if (ex instanceof ConnectException) {
            showToast(CONNECT_EXCEPTION_TAG);
        } else if (ex instanceof JSONException) {
            showToast(tag + "获取数据异常，解析JSON数据失败！");
        } else if (ex.getMessage() == null) {
            showToast(tag + "异常！");
        } else if (ex instanceof DbException) {
            showToast(tag + "数据库操作失败：" + ex.getMessage());
        } else if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            int errorCode = httpEx.getCode();
            showToast(tag + "网络异常！" + errorCode + "：" + ex.getMessage());
        } else if (ex instanceof FileNotFoundException) {
            showToast(tag + "文件没有发现：" + ex.getMessage());
        } else {
            showToast(tag + "异常，" + ex.getMessage());
        }
    }

    public static void showToast(String info) {
        // On the main thread the toast is shown directly. From other threads the text is sent as
        // the message's obj to the application's toast handler.
        if (isMainThread()) {
            Toast.makeText(x.app(), info, Toast.LENGTH_LONG).show();
        } else {
            // 非主线程时交给 Handler 显示
            Message message = new Message();
            message.obj = info;
            ((MyApplication) x.app()).getToastHandler().sendMessage(message);
        }
    }

    public static void showDialog(Activity context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The button has no action of its own. The dialog closes on this button, on back, or on an
        // outside tap.
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        // 对话框可取消
        alert.setCancelable(true);
        alert.show();
        DialogUtils.setAlertNormalStyle(alert);
    }

    /**
     * A thread without a Looper has a null myLooper, so it counts as off the main thread.
     */
    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
