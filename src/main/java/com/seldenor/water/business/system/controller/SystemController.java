/*
 * Runs the app's server sync and account actions over xUtils HTTP and keeps the results in local
 * tables and settings, through services and controllers taken from the MyApplication instance.
 * Each method here that sends its own request and takes a StringCallback shows a toast on failure
 * and calls that callback only on success, so the sync chains built from these callbacks go no
 * further after a failed step. saveDictValue and saveNotice replace whole local tables with the
 * server lists, while updateMobile and updatePassword change local settings only after the server
 * agrees. login sends a blocking request on the app's thread pool and hands its outcome back to
 * the UI thread. saveApkFile downloads an update file and opens it for install.
 */
package com.seldenor.water.business.system.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.entity.TblNotice;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.business.system.service.TblNoticeService;
import com.seldenor.water.business.task.controller.TblTaskBatchController;
import com.seldenor.water.common.AjaxJson;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.AppUtils;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.StringUtil;
import com.seldenor.water.utils.SystemUtils;
import com.seldenor.water.values.ApplicationValues;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SystemController extends DataController {

    public static final String MOBILE_ERROR = "手机号更新失败，手机号格式不正确！";

    public static final String PASSWORD_ERROR0 = "更新失败，原始密码不正确！";
    public static final String PASSWORD_ERROR1 = "更新失败，更新密码必须包含6-12位数字和字母！";
    public static final String PASSWORD_ERROR2 = "更新失败，两次输入的更新密码不一致！";
    public static final String PASSWORD_ERROR = "更新失败，请填写密码！";
    private static final String MOBILE_TAG = "手机号";
    private static final String MOBILE_TAG_NAME = "手机号";
    private static final String NOTICE_TAG = "通知公告";
    private static final String DICT_TAG = "字典表";
    private static final String LOGIN_TAG_NAME = "登陆";
    private static final String FILE_DOWNLOAD_TAG = "文件下载";
    private final String LOGIN_PASS_ERROR = "登陆失败，用户名或密码不正确！";

    public static final String WAIT = "加载中";
    private TblNoticeService tblNoticeService;
    private SysDictService sysDictService;
    private TblTaskBatchController tblTaskBatchController;
    public TblTaskProblemController tblTaskProblemController;

    /**
     * Each field is filled from the MyApplication instance, so x.app() must already be that
     * application when a controller is built, or the cast fails.
     */
    public SystemController() {
        tblNoticeService = ((MyApplication) x.app()).getTblNoticeService();
        sysDictService = ((MyApplication) x.app()).getSysDictService();
        tblTaskBatchController = ((MyApplication) x.app()).getTblTaskBatchController();
        tblTaskProblemController = ((MyApplication) x.app()).getTblTaskProblemController();
    }

    /**
     * 下载apk文件
     *
     * @param activity
     */
    public void saveApkFile(final Activity activity) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText(WAIT).show();
        // The download goes to a temp file named after the current time in milliseconds, so each
        // attempt writes a fresh file.
        File file = ApplicationValues.getAppUpdateTempFile("" + new Date().getTime());
        RequestParams params = getRequestFile("http://203.0.113.10:9011/app-release.apk", file.getAbsolutePath());
        // The GET saves the reply to the path given through getRequestFile, and the callbacks
        // below report progress and outcome for that file.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File resultFile) {
                // The finished file goes straight to the installer through AppUtils.
                AppUtils.startInstallApk(resultFile.getAbsolutePath(), activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed download removes its partial file before the error toast is shown.
                FileUtil.deleteFileOrDir(file);
                RestUtils.showErrorToast(ex, FILE_DOWNLOAD_TAG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs however the call ends, so the dialog closes after success, error or cancel.
                loadingDialog.close();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The progress text is rewritten as current/total file size only while bytes are
                // being downloaded.
                if (isDownloading) {
                    loadingDialog.setLoadingText(StringUtil.FormetFileSize(current) + "/" + StringUtil.FormetFileSize(total)).show();
                }
            }
        });
    }

    /**
     * 获取通告信息
     *
     * @param stringCallback
     */
    public void saveNotice(final StringCallback stringCallback) {
        RequestParams params = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/oa/oaNotify/api/appNotifyList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Problems found by checkNull are gathered into one toast, but the flagged notices
                // are still saved.
                StringBuilder builder = new StringBuilder();
                // The reply is parsed as a JSON array of TblNotice records.
                List<TblNotice> notices = JSONUtils.parseArray(result, TblNotice.class);
                for (TblNotice notice : notices) {
                    // A null content becomes empty text before the check and the save.
                    if (notice.getContent() == null) {
                        notice.setContent("");
                    }
                    try {
                        notice.checkNull();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        builder.append(throwable.getMessage() + ";");
                    }
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    RestUtils.showToast(NOTICE_TAG + "：" + builder.toString());
                }
                try {
                    // The old notices are cleared and replaced by the whole new list; the callback
                    // gets the raw server JSON only if both steps succeed.
                    tblNoticeService.delete(TblNotice.class);
                    tblNoticeService.save(notices);
                    stringCallback.onSuccess(result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, NOTICE_TAG);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors end here with a toast and the callback is not called, so a sync
                // chain waiting on it stops.
                RestUtils.showErrorToast(ex, NOTICE_TAG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 同步系统设置数据
     *
     * @param activity
     * @param stringCallback
     */
    public void synCommonData(final Activity activity, final StringCallback stringCallback) {
        ((MyApplication) x.app()).getSystemController().saveDictValue(new StringCallback() {
            // Each later step starts only inside the success handler of the step before it:
            // problem options, tasks, history cleanup, notices, then river data for job masters.
            // saveDictValue itself is reached through the application's SystemController rather
            // than this object.
            @Override
            public void onSuccess(String result) {
                //保存问题类型库
                tblTaskProblemController.saveProblemOption(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        //保存任务
                        ((MyApplication) x.app()).getTblTaskController().saveTblTask(new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                //删除历史数据
                                SystemUtils.deleteHistoryData(new StringCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        //通知公告
                                        ((MyApplication) x.app()).getSystemController().saveNotice(new StringCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                // Only job masters also fetch their river data;
                                                // everyone else finishes with the notice result.
                                                if (SharedPreferencesUtils.isJobMaster()) {
                                                    //同步负责的河道信息
                                                    ((MyApplication) x.app()).getMapController().getUserRiver(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(String result) {
                                                            stringCallback.onSuccess(result);
                                                        }
                                                    });
                                                } else {
                                                    stringCallback.onSuccess(result);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
                // This check runs right after the problem-option request starts, inside the
                // dictionary success handler, so it does not wait for the rest of the chain and
                // runs even if a later step fails.
                if (SystemUtils.isApkNeedUpdate()) {//apk是否有更新
                    AppUtils.downAppFile(activity);
                }
            }
        });
    }

    /**
     * 同步计划任务、巡查轨迹、问题、业务数据
     *
     * @param activity
     * @param stringCallback
     */
    public void synBusinessData(final Activity activity, final StringCallback stringCallback) {
        // Task batches and patrol logs go first, and the problem and business sync starts only on
        // their success.
        tblTaskBatchController.synTaskBatchAndPatrolLog(activity, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                tblTaskProblemController.synProblemAndBusiness(activity, new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The caller receives the problem sync's result.
                        stringCallback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * 保存字典表数据
     *
     * @param stringCallback 回调
     */
    private void saveDictValue(final StringCallback stringCallback) {
        RequestParams params = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sys/dict/api/list?");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Each dictionary entry is checked, and every failure message is joined with ';'
                // into one toast.
                List<SysDict> dicts = JSONUtils.parseArray(result, SysDict.class);
                StringBuilder builder = new StringBuilder();
                for (SysDict dict : dicts) {
                    try {
                        dict.checkNull();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        builder.append(throwable.getMessage() + ";");
                    }
                }
                if (!TextUtils.isEmpty(builder.toString())) {
                    RestUtils.showToast(DICT_TAG + "：" + builder.toString());
                }
                try {
                    // The whole dictionary table is emptied and refilled, including entries that
                    // failed checkNull.
                    sysDictService.delete(SysDict.class);
                    sysDictService.save(dicts);

                    // Unlike saveNotice, success passes a fixed message rather than the server
                    // reply.
                    stringCallback.onSuccess("操作成功");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, DICT_TAG);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RestUtils.showErrorToast(ex, DICT_TAG);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 更新手机号
     *
     * @param activity
     * @param mobile
     * @param stringCallback
     */
    public void updateMobile(final Activity activity, final String mobile, final StringCallback stringCallback) {
        // The outer try covers only building and sending the request; replies and errors arrive in
        // the callback.
        try {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.setLoadingText(WAIT).show();
            RequestParams params = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sys/user/api/put?mobileLogin=true");
            // The user id and the new mobile number are sent as query parameters on the POST.
            params.addQueryStringParameter("id", SharedPreferencesUtils.getUserId());
            params.addQueryStringParameter("mobile", mobile);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AjaxJson resultJson = JSON.parseObject(result, AjaxJson.class);
                    // The local mobile number changes only after the server reports success;
                    // otherwise the server's message is shown.
                    if (resultJson.isSuccess()) {
                        SharedPreferencesUtils.setMobileNo(mobile);
                        stringCallback.onSuccess(result);
                    } else {
                        RestUtils.showErrorToast(new MyException(resultJson.getMsg()), MOBILE_TAG);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    RestUtils.showErrorToast(ex, MOBILE_TAG);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    loadingDialog.close();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RestUtils.showErrorToast(throwable, MOBILE_TAG);
        }
    }

    /**
     * 更新登陆密码
     *
     * @param activity
     * @param stringCallback
     */
    public void updatePassword(final Activity activity, final String oldPassword, final String password,
                               final StringCallback stringCallback) {
        try {
            final LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.setLoadingText(WAIT).show();
            RequestParams params = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sys/user/appModifyPwd?mobileLogin=true");
            // A form body, read as the query parameters were, keeps the passwords out of the URL.
            params.setAsJsonContent(false);
            // Both passwords go through StringUtil.getEnAuth before sending, as in login.
            params.addBodyParameter("oldPassword", StringUtil.getEnAuth(oldPassword));
            params.addBodyParameter("newPassword", StringUtil.getEnAuth(password));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    AjaxJson resultJson = JSON.parseObject(result, AjaxJson.class);
                    if (resultJson.isSuccess()) {
                        // The stored password is replaced and the callback called only after the
                        // server reports success.
                        SharedPreferencesUtils.setPassword(password);
                        stringCallback.onSuccess(result);
                    } else {
                        RestUtils.showErrorToast(new MyException(resultJson.getMsg()), MOBILE_TAG);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    RestUtils.showErrorToast(ex, MOBILE_TAG);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    loadingDialog.close();
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            RestUtils.showErrorToast(throwable, MOBILE_TAG);
        }
    }

    /**
     * 登陆系统
     *
     * @param activity
     * @param stringCallback
     */
    public void login(final Activity activity, final boolean isShowWarn, final String username, final String password,
                      final StringCallback stringCallback) {
        // Null or empty input stops here, before any dialog or request, and shows
        // LOGIN_PASS_ERROR.
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            RestUtils.showErrorToast(new MyException(LOGIN_PASS_ERROR), LOGIN_TAG_NAME);
            return;
        }
        // The dialog is built here even when it is not shown, so the worker can close it later.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        if (isShowWarn)
            loadingDialog.setLoadingText(WAIT).show();
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The login form sends the user name as given and the password through
                    // StringUtil.getEnAuth.
                    RequestParams params = getLoginRequest("http://203.0.113.10:9011/watergis-server/a/login?mobileLogin=true&enAuth=true");
                    params.addBodyParameter("username", username);
                    params.addBodyParameter("password", StringUtil.getEnAuth(password));
                    // postSync blocks this pool thread until the reply arrives, keeping the wait
                    // off the UI thread.
                    final String result = x.http().postSync(params, String.class);
                    AjaxJson resultJson = JSON.parseObject(result, AjaxJson.class);
                    if (resultJson.isSuccess()) {
                        // The body is read as a map. Eleven values are stored as the login state:
                        // the password, the user name and nine body fields, including the session
                        // id.
                        SharedPreferencesUtils.setLogin(password, username, resultJson.getBody().get("name"),
                                resultJson.getBody().get("userId"), resultJson.getBody().get("mobileNo"),
                                resultJson.getBody().get("areaName"), resultJson.getBody().get("areaCode"),
                                resultJson.getBody().get("grader"), resultJson.getBody().get("jeeplus.session.id"),
                                resultJson.getBody().get("jobtitle"), resultJson.getBody().get("jobtitleType"));
                        // The callback runs on the UI thread. It is posted before the close step
                        // below, so it runs before the dialog closes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stringCallback.onSuccess(result);
                            }
                        });
                    } else {
                        // A refused login shows the server's message and leaves the stored login
                        // state unchanged.
                        RestUtils.showErrorToast(new MyException(resultJson.getMsg()), LOGIN_TAG_NAME);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, LOGIN_TAG_NAME);
                }
                // Reached after success, refusal and exception alike, so a dialog that was shown
                // always closes.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowWarn)
                            loadingDialog.close();
                    }
                });
            }
        });
    }
}
