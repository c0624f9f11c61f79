/*
 * Fetches a patrol track from the watergis server and uploads locally stored patrol logs to it.
 * The constructor takes its services from the application object, so the running xUtils app must
 * be a MyApplication. getLocation posts a batch number asynchronously and passes the raw response
 * string to the caller, with a loading dialog shown until the request ends. uploadPatrolLog runs
 * on the application's thread pool, posts logs not yet uploaded in chunks, marks each accepted
 * chunk as uploaded, and reports success on the activity's UI thread.
 */
package com.seldenor.water.business.patrol.controller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Lists;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.patrol.entity.TblPatrolLog;
import com.seldenor.water.business.patrol.service.TblPatrolLogService;
import com.seldenor.water.business.task.service.TblTaskBatchService;
import com.seldenor.water.common.AjaxJson;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.RestUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TblPatrolLogController extends DataController {
    /**
     * Label passed to RestUtils.showErrorToast so error messages name this feature.
     */
    private static final String TAG_NAME = "巡河轨迹";
    private TblTaskBatchService tblTaskBatchService;
    private TblPatrolLogService tblPatrolLogService;

    public TblPatrolLogController() {
        tblTaskBatchService = ((MyApplication) x.app()).getTblTaskBatchService();
        tblPatrolLogService = ((MyApplication) x.app()).getTblPatrolLogService();
    }

    public void getLocation(final Activity activity, final String appUrl, final String batchNo,
                            final StringCallback stringCallback) {
        // The dialog is closed in onFinished, which xUtils calls after success, error or
        // cancellation, so it closes whatever the outcome.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中").show();
        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTask/api/riverPatrolTrack");
        requestParams.addQueryStringParameter("batchNo", batchNo);
        // On error only a toast is shown and stringCallback is not called, so callers get no
        // response on failure.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                stringCallback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RestUtils.showErrorToast(ex, TAG_NAME);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                loadingDialog.close();
            }
        });
    }

    public void uploadPatrolLog(final Activity activity, final StringCallback stringCallback) {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Upload not-yet-uploaded logs in batches of 100
                    List<List<TblPatrolLog>> tblPatrolLogLists = Lists.partition(tblPatrolLogService.findListByUploaded(0), 100);
                    for (List<TblPatrolLog> tblPatrolLogList : tblPatrolLogLists) {
                        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblPatrolLog/api/batchAdd");
                        requestParams.setBodyContent(JSONArray.toJSONString(tblPatrolLogList));
                        // postSync blocks this pool thread until the server replies, so chunks are
                        // sent one after another.
                        AjaxJson ajaxJson = JSON.parseObject(x.http().postSync(requestParams, String.class), AjaxJson.class);
                        // A chunk is set to uploaded flag 1 only after the server accepts it; a
                        // rejection throws MyException and ends the loop, so that chunk and later
                        // ones keep flag 0 while earlier chunks stay marked.
                        if (ajaxJson.isSuccess()) {
                            tblPatrolLogService.update(1, tblPatrolLogList);
                        } else {
                            throw new MyException(ajaxJson.getMsg());
                        }
                    }
                    // This code runs on a pool thread, so the callback is posted to the activity's
                    // UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stringCallback.onSuccess("操作成功");
                        }
                    });
                } catch (Throwable throwable) {
                    // Any failure, including a server rejection, ends here: stringCallback is not
                    // called and the error is shown through RestUtils.showErrorToast.
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }
            }
        });
    }
}
