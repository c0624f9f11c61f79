/*
 * Keeps river-patrol problem records, their attached files and the problem option list in step
 * between the local database services and the server, using xUtils HTTP and fastjson.
 * synProblemAndBusiness is the main path. It uploads local problems, then pending attachments,
 * then downloads the already-handled and pending problems for the current user, and each step
 * starts the next from its success callback. Downloaded problems pass through getTblTaskProblems,
 * which drops records that fail initDownloadData or checkNull. The save methods then tag each
 * record with a handle source before calling delete for that source and user and saving the new
 * list. A failing step shows a toast and does not call its callback, so the chain ends there.
 */
package com.seldenor.water.business.patrol.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.patrol.service.TblProblemOptionService;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.common.AjaxJson;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.ObjectCallback;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.StringUtil;
import com.seldenor.water.values.DictValues;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 问题工单业务类
 */
public class TblTaskProblemController extends DataController {

    /**
     * These tag texts prefix the error toasts, so the user can tell which kind of data failed to
     * sync.
     */
    private static final String TAG_NAME = "巡河问题";
    public static final String TAG_NAME_FILE = "巡河问题文件";
    private static final String TAG_NAME_OPTION = "巡河问题标准化库";

    /**
     * The constructor takes these services from the application object, and every request callback
     * of this instance shares them.
     */
    private TblTaskProblemService tblTaskProblemService;
    private TblProblemOptionService tblProblemOptionService;
    private TblBusinessFileService tblBusinessFileService;

    public TblTaskProblemController() {
        // x.app() must return MyApplication, or these casts throw a ClassCastException when the
        // controller is built.
        tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();
        tblProblemOptionService = ((MyApplication) x.app()).getTblProblemOptionService();
        tblBusinessFileService = ((MyApplication) x.app()).getTblBusinessFileService();
    }

    /**
     * Keys looked up in the map that StringUtil.getUrlList builds from a local file path; see
     * getBusinessFromLocalFile.
     */
    public static final String BUSINESS_ID = "id";
    public static final String BUSINESS_TYPE = "businessType";
    /**
     * 获取巡河问题图片
     * @param businessFile
     * @return
     */
    public static Uri getPhotoUri(TblBusinessFile businessFile) {
        // A local copy that still exists as a regular file wins over the server copy, so a photo
        // taken on the device shows even before an upload gives it a file id.
        if (businessFile.getAddress() != null && new File(businessFile.getAddress()).isFile()) {
            return Uri.fromFile(new File(businessFile.getAddress()));
        } else if (businessFile.getFileId() == null) {
            // With neither a local file nor a server file id, the method still returns a Uri,
            // built from an empty path, rather than null.
            return Uri.fromFile(new File(""));
        } else {
            // With no usable local file but a server file id, the image is fetched from the
            // download endpoint, with the file id passed as attId.
            return Uri.parse("http://203.0.113.10:9011/watergis-server/a/tools/slf/api/downImgFile?attId=" + businessFile.getFileId());
        }
    }

    /**
     * 根据本地地址获取业务实体
     * @param path
     * @return
     */
    public static TblBusinessFile getBusinessFromLocalFile(String path) {
        TblBusinessFile businessFile = new TblBusinessFile();
        // Uri.getPath drops any query part, so a path such as /sdcard/a.jpg?id=5 is stored as
        // /sdcard/a.jpg. The id and business type are read from the map that getUrlList builds
        // from the full path.
        businessFile.setAddress(Uri.parse(path).getPath());
        Map<String, String> params = StringUtil.getUrlList(path);
        businessFile.setId(params.get(BUSINESS_ID));
        businessFile.setBusinessType(params.get(BUSINESS_TYPE));
        return businessFile;
    }

    /**
     * 上传巡河问题附件
     */
    public void uploadBusinessFiles(final Activity activity, final StringCallback stringCallback) {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The work runs on the application thread pool because postSync below blocks.
                // Results return to the UI thread through activity.runOnUiThread.
                try {
                    // The value 0 selects files not yet uploaded. After a successful upload each
                    // file is saved with setNoUpload(1), so a later run does not pick it up again.
                    List<TblBusinessFile> tblBusinessFiles = tblBusinessFileService.findListByUploaded(0);
                    // With nothing pending, the caller is still told it succeeded, so
                    // synProblemAndBusiness goes on to the next step.
                    if (tblBusinessFiles.isEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stringCallback.onSuccess("操作成功");
                            }
                        });
                        return;
                    }
                    for (TblBusinessFile tblBusinessFile : tblBusinessFiles) {
                        // A record whose address is empty, or no longer points to a regular file,
                        // is deleted from the local table rather than retried on every run. A
                        // toast shows the user the path.
                        if (TextUtils.isEmpty(tblBusinessFile.getAddress())) {
                            deleteNullFile(tblBusinessFile);
                            continue;
                        }
                        File file = new File(tblBusinessFile.getAddress());
                        if (!file.isFile()) {
                            deleteNullFile(tblBusinessFile);
                            continue;
                        }
                        List<KeyValue> list = new ArrayList<>();
                        list.add(new KeyValue("multiFile", file));
                        list.add(new KeyValue("tblBusinessFile", JSON.toJSONString(tblBusinessFile)));
                        // The multipart body carries the file and the record itself, as JSON,
                        // under the two field names sent to the upload endpoint.
                        MultipartBody multipartBody = new MultipartBody(list, UTF_8);
                        final RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/tools/slf/api/uploadBusinessFile", multipartBody);
                        // Files are uploaded one at a time. A failure throws out of the loop, so
                        // files uploaded earlier stay saved as uploaded while the rest wait for
                        // the next run.
                        final String jsonStr = x.http().postSync(requestParams, String.class);
                        AjaxJson ajaxJson = JSON.parseObject(jsonStr, AjaxJson.class);
                        if (!ajaxJson.isSuccess()) {
                            throw new MyException(ajaxJson.getMsg());
                        }
                        if (ajaxJson.getBody().get("attId") == null) {
                            throw new MyException("attId不能为空");
                        }
                        // The server's attId becomes the record's fileId, which getPhotoUri later
                        // uses to fetch the image from the server.
                        tblBusinessFile.setFileId(ajaxJson.getBody().get("attId").toString());
                        tblBusinessFile.setNoUpload(1);
                        tblBusinessFileService.saveOrUpdate(tblBusinessFile);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stringCallback.onSuccess("同步成功！");
                        }
                    });
                } catch (Throwable throwable) {
                    // Any failure is only logged and shown as a toast. stringCallback is not
                    // called, so a chained sync stops here.
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME_FILE);
                }
            }
            // Runs on the pool thread and lets a delete failure propagate, which the catch in run
            // turns into an error toast.
            private void deleteNullFile(TblBusinessFile tblBusinessFile) throws Throwable{
                tblBusinessFileService.deleteById(TblBusinessFile.class, tblBusinessFile.getId());
                RestUtils.showToast("文件路径："
                        + (tblBusinessFile.getAddress() != null ? tblBusinessFile.getAddress() : "无")
                        + "，该文件已丢失无法上传！");
            }
        });
    }

    /**
     * 下载巡河问题附件
     */
    public void getBusinessFile(final Activity activity
            , final String problemId
            , final ObjectCallback<List<TblBusinessFile>> objectCallback) {
        ((MyApplication) x.app()).getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs getSyncBusinessFile on the thread pool and passes the checked list to
                // objectCallback on the UI thread. On failure only a toast is shown and
                // objectCallback is not called.
                try {
                    final List<TblBusinessFile> tblBusinessFiles = getSyncBusinessFile(problemId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            objectCallback.onSuccess(tblBusinessFiles);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME_FILE);
                }
            }
        });
    }


    public List<TblBusinessFile> getSyncBusinessFile(String problemId) throws Throwable {
        // postSync blocks until the server answers, so this method must be called off the main
        // thread, as getBusinessFile does.
        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTaskProblem/api/queryImageList");
        requestParams.addQueryStringParameter("problemId", problemId);
        List<TblBusinessFile> subTblBusinessFiles = JSONUtils.parseArray(x.http().postSync(requestParams, String.class), TblBusinessFile.class);
        List<TblBusinessFile> tblBusinessFiles = new ArrayList<>();
        StringBuilder error = new StringBuilder();
        // Each record is checked on its own. A record that fails initDownloadData or checkNull is
        // left out and its message is collected, so three records with one bad one return two
        // records and show one toast.
        for (TblBusinessFile tblBusinessFile : subTblBusinessFiles) {
            try {
                tblBusinessFile.initDownloadData();
                tblBusinessFile.checkNull();
                tblBusinessFiles.add(tblBusinessFile);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                error.append(throwable.getMessage() + ";");
            }
        }
        if (!TextUtils.isEmpty(error.toString())) {
            RestUtils.showToast(TAG_NAME_FILE + "：" + error.toString());
        }
        return tblBusinessFiles;

    }

    /**
     * 上传之后再同步
     * @param activity
     * @param stringCallback
     */
    public void synWaitProblemAndBusiness(final Activity activity, final StringCallback stringCallback) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread. The full sync starts 5000 ms, that is five
        // seconds, later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                synProblemAndBusiness(activity, stringCallback);
            }
        }, 5000);
    }

    /**
     * 同步问题工单业务数据
     * @param activity
     * @param stringCallback
     */
    public void synProblemAndBusiness(final Activity activity
            , final StringCallback stringCallback) {
        //上传河流巡查与联席联动问题
        uploadRiverAndLxlgProblem(new StringCallback() {
            // Local problems are uploaded before anything is downloaded. The later saveYbList and
            // saveDbList calls run delete for handle sources 1 and 2, and both are among the
            // sources uploadRiverAndLxlgProblem sends first.
            @Override
            public void onSuccess(String response) {
                //上传问题附件
                uploadBusinessFiles(activity, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        //同步巡河已办问题(限期整改)
                        saveYbList(SharedPreferencesUtils.getUserId(), 0, new StringCallback() {
                            // Already-handled lists are synced before pending ones. saveDbList
                            // with 0 checks whether the local copy of a problem has
                            // HANDLE_SOURCE_4, a value that saveYbList with 0 has just written.
                            @Override
                            public void onSuccess(String response) {
                                //同步巡河已办问题(即时整改)
                                saveYbList(SharedPreferencesUtils.getUserId(), 1, new StringCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        //同步巡河待办问题(限期整改)
                                        saveDbList(SharedPreferencesUtils.getUserId(), 0, new StringCallback() {
                                            @Override
                                            public void onSuccess(String response) {
                                                //同步巡河待办问题(即时整改)
                                                saveDbList(SharedPreferencesUtils.getUserId(), 1, new StringCallback() {
                                                    @Override
                                                    public void onSuccess(String response) {
                                                        // Reached only when all six steps have called back.
                                                        // Any step that fails shows its own toast instead,
                                                        // and the caller's callback is not called.
                                                        stringCallback.onSuccess("同步成功！");
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 根据批次号获取问题
     * @param activity
     * @param batchNo
     * @param objectCallback
     */
    public void getProblemListByBatchNo(final Activity activity
            , final String batchNo
            , final ObjectCallback<List<TblTaskProblem>> objectCallback) {
        // The dialog is shown before the request starts. It is closed in onFinished, which xUtils
        // calls after success, error or cancel alike.
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setLoadingText("加载中").show();
        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/problem/api/getProblemListByBatchNo");
        requestParams.addQueryStringParameter("batchNo", batchNo);
        // Only the first page, of up to 50 problems, is requested for the batch.
        requestParams.addQueryStringParameter("pageNo", 1);
        requestParams.addQueryStringParameter("pageSize", 50);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<TblTaskProblem> tblTaskProblems;
                try {
                    tblTaskProblems = getTblTaskProblems(response);
                } catch (MyException e) {
                    e.printStackTrace();
                    RestUtils.showErrorToast(e, TAG_NAME);
                    return;
                }
                // A response with no object leaves objectCallback uncalled, as does a response the
                // server marks as failed.
                if (tblTaskProblems == null) {
                    return;
                }
                objectCallback.onSuccess(tblTaskProblems);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                RestUtils.showErrorToast(throwable, TAG_NAME);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingDialog.close();
            }
        });
    }

    /**
     * 获取问题工单集合
     * @param response
     * @return
     * @throws MyException
     */
    private List<TblTaskProblem> getTblTaskProblems(String response) throws MyException {
        // When the server marks the response as failed, this throws a MyException carrying the
        // server's message, which the callers show as a toast.
        final AjaxJson ajaxJson = JSON.parseObject(response, AjaxJson.class);
        if (!ajaxJson.isSuccess()) {
            throw new MyException(ajaxJson.getMsg());
        }
        // A null return means the response had no object. The callers then return without deleting
        // or saving anything, so the local data stays as it was.
        if (ajaxJson.getObject() == null) {
            return null;
        }
        // The object is converted to problem records and each one is checked the same way as in
        // getSyncBusinessFile. Failed records are dropped and their messages are shown in one
        // toast.
        List<TblTaskProblem> subTblTaskProblems = ((JSONArray) ajaxJson.getObject()).toJavaList(TblTaskProblem.class);
        List<TblTaskProblem> tblTaskProblems = new ArrayList<>();
        StringBuilder error = new StringBuilder();
        for (TblTaskProblem tblTaskProblem : subTblTaskProblems) {
            try {
                tblTaskProblem.initDownloadData();
                tblTaskProblem.checkNull();
                tblTaskProblems.add(tblTaskProblem);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                error.append(throwable.getMessage() + ";");
            }
        }
        if (!TextUtils.isEmpty(error.toString())) {
            RestUtils.showToast("巡河问题：" + error.toString());
        }
        return tblTaskProblems;
    }

    /**
     * 获取巡河问题已办列表
     *
     */
    private void saveYbList(final String userId
            , final int immediateRectification
            , final StringCallback stringCallback) {
        // Uses the same paging as the batch query, so at most the first 50 problems per call are
        // synced.
        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/problem/api/getAlreadyHandledList");
        //根据用户id获取
        requestParams.addQueryStringParameter("userId", userId);
        //是否是即时整改，0否，1是
        requestParams.addQueryStringParameter("immediateRectification", immediateRectification);
        //分页从第一页开始
        requestParams.addQueryStringParameter("pageNo", 1);
        //分页是每页50条
        requestParams.addQueryStringParameter("pageSize", 50);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<TblTaskProblem> tblTaskProblems;
                try {
                    tblTaskProblems = getTblTaskProblems(response);
                } catch (MyException e) {
                    e.printStackTrace();
                    RestUtils.showErrorToast(e, "已办" + TAG_NAME);
                    return;
                }
                if (tblTaskProblems == null) {
                    return;
                }
                try {
                    for (TblTaskProblem tblTaskProblem:tblTaskProblems) {
                        TblTaskProblem localTblTaskProblem = tblTaskProblemService.findById(TblTaskProblem.class, tblTaskProblem.getId());

                        //如果是即时整改则是企业已办，否则是限期整改已办
                        if (immediateRectification == 1) {
                            // Immediate rectification, value 1, maps to HANDLE_SOURCE_2. Any other
                            // value maps to HANDLE_SOURCE_4.
                            tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_2);
                        } else {
                            tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_4);
                        }
                        // flowUserId is set to the same user id that is passed with the source to
                        // delete below.
                        tblTaskProblem.setFlowUserId(userId);
                    }
                    // delete runs for this source and user before the new list is saved. It also
                    // runs when the server returns an empty list.
                    if (immediateRectification == 1) {
                        tblTaskProblemService.delete(DictValues.HANDLE_SOURCE_2, userId);
                    } else {
                        tblTaskProblemService.delete(DictValues.HANDLE_SOURCE_4, userId);
                    }
                    tblTaskProblemService.saveOrUpdate(tblTaskProblems);
                    // Called only after the save succeeds. In synProblemAndBusiness this starts
                    // the next step.
                    stringCallback.onSuccess("同步成功！");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                RestUtils.showErrorToast(throwable, TAG_NAME);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取待办巡河问题列表
     */
    private void saveDbList(final String userId
            , final int immediateRectification
            , final StringCallback stringCallback) {
        // Same user, flag and paging parameters as saveYbList, but against the pending-list
        // endpoint.
        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/problem/api/getProblemList");
        //根据用户id获取
        requestParams.addQueryStringParameter("userId", userId);
        //是否是即时整改，0否，1是
        requestParams.addQueryStringParameter("immediateRectification", immediateRectification);
        //分页从第一页开始
        requestParams.addQueryStringParameter("pageNo", 1);
        //分页是每页50条
        requestParams.addQueryStringParameter("pageSize", 50);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<TblTaskProblem> tblTaskProblems;
                try {
                    tblTaskProblems = getTblTaskProblems(response);
                } catch (MyException e) {
                    e.printStackTrace();
                    RestUtils.showErrorToast(e, "待办" + TAG_NAME);
                    return;
                }
                if (tblTaskProblems == null) {
                    return;
                }
                try {
                    for (TblTaskProblem tblTaskProblem:tblTaskProblems) {
                        // The local copy is read before any delete or save in this method, so it
                        // reflects what earlier steps stored.
                        TblTaskProblem localTblTaskProblem = tblTaskProblemService.findById(TblTaskProblem.class, tblTaskProblem.getId());

                        //如果是即时整改则是企业待办，否则是限期整改待办
                        if (immediateRectification == 1) {
                            // Immediate rectification, value 1, always becomes HANDLE_SOURCE_1,
                            // whatever is stored locally.
                            tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_1);
                        } else {
                            //如果本地是已办
                            if (localTblTaskProblem != null && localTblTaskProblem.getHandleSource() == DictValues.HANDLE_SOURCE_4) {
                                //本地是已办生成的待办，修改状态
                                tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_5);
                            } else {
                                //仅用户审核待办
                                tblTaskProblem.setHandleSource(DictValues.HANDLE_SOURCE_3);
                            }
                        }
                        tblTaskProblem.setFlowUserId(userId);
                    }
                    if (immediateRectification == 1) {
                        tblTaskProblemService.delete(DictValues.HANDLE_SOURCE_1, userId);
                    } else {
                        // The loop assigns both source 3 and source 5 when the value is 0, so
                        // delete runs for both before the list is saved.
                        tblTaskProblemService.delete(DictValues.HANDLE_SOURCE_3, userId);
                        tblTaskProblemService.delete(DictValues.HANDLE_SOURCE_5, userId);
                    }
                    tblTaskProblemService.saveOrUpdate(tblTaskProblems);
                    // Called only after the save succeeds. For value 1 this is the last step of
                    // synProblemAndBusiness.
                    stringCallback.onSuccess("同步成功！");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                RestUtils.showErrorToast(throwable, TAG_NAME);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 同步巡河标准化库
     */
    public void saveProblemOption(final StringCallback stringCallback) {
        // The whole option library is requested in one call, with no paging.
        RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblProblemOption/api/all");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<TblProblemOption> tblProblemOptions =
                        JSONUtils.parseArray(response, TblProblemOption.class);
                StringBuilder error = new StringBuilder();
                List<TblProblemOption> checkedOptions = new ArrayList<>();
                // Options that fail checkNull are left out, and their messages are joined with
                // semicolons into one toast.
                for (TblProblemOption tblProblemOption : tblProblemOptions) {
                    try {
                        tblProblemOption.checkNull();
                        checkedOptions.add(tblProblemOption);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        error.append(throwable.getMessage() + ";");
                    }
                }
                if (!TextUtils.isEmpty(error.toString())) {
                    RestUtils.showToast(TAG_NAME_OPTION + "：" + error.toString());
                }
                try {
                    // The local option table is emptied and refilled with only the options that
                    // passed checkNull. The caller receives the raw response body, not the list.
                    tblProblemOptionService.delete(TblProblemOption.class);
                    tblProblemOptionService.save(checkedOptions);
                    stringCallback.onSuccess(response);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    RestUtils.showErrorToast(throwable, TAG_NAME_OPTION);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                RestUtils.showErrorToast(throwable, TAG_NAME_OPTION);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传巡河、联席联动问题
     * @param stringCallback
     */
    private void uploadRiverAndLxlgProblem(final StringCallback stringCallback) {
        // Collects local problems not yet uploaded, marked 0, whose handle source is 0, 1 or 2,
        // and sends them all in a single request.
        try {
            final RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTaskProblem/api/taskProblemUpload");
            final List<Integer> handleSources = new ArrayList<>();
            handleSources.add(DictValues.HANDLE_SOURCE_0);
            handleSources.add(DictValues.HANDLE_SOURCE_1);
            handleSources.add(DictValues.HANDLE_SOURCE_2);
            List<TblTaskProblem> tblTaskProblems = tblTaskProblemService.findListByUploaded(0, handleSources);
            // With nothing to send, the callback runs at once on the calling thread, so the sync
            // chain goes on without a request.
            if (tblTaskProblems.isEmpty()) {
                stringCallback.onSuccess("操作成功");
                return;
            }
            // The whole list is serialized into one JSON array and sent as the query string
            // parameter tblTaskProblem.
            requestParams.addQueryStringParameter("tblTaskProblem", JSONArray.toJSONString(tblTaskProblems));
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    try {
                        AjaxJson ajaxJson = JSON.parseObject(response, AjaxJson.class);
                        if (ajaxJson.isSuccess()) {
                            // updateFinish receives the same source list used for the query, and
                            // stringCallback is called only after it returns without throwing.
                            tblTaskProblemService.updateFinish(handleSources);
                            stringCallback.onSuccess(response);
                        } else {
                            // A response the server marks as failed shows the server's message,
                            // and the chain stops because stringCallback is not called.
                            RestUtils.showErrorToast(new MyException(ajaxJson.getMsg()), TAG_NAME + "上传");
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        RestUtils.showErrorToast(throwable, TAG_NAME + "上传");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    RestUtils.showErrorToast(throwable, TAG_NAME + "上传");
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Throwable throwable) {
            // Catches errors thrown while reading local problems or building the request, before
            // anything is sent.
            throwable.printStackTrace();
            RestUtils.showErrorToast(throwable, TAG_NAME);
        }
    }
}
