/*
 * Bridges a web page to native patrol-problem handling: each @JavascriptInterface method is called
 * from page script, resolves its arguments through the inherited getVueValue, and works on the
 * inherited problem, dictionary and file services. Photo and location actions start native
 * activities; the photo ones use request code 10, which the hosting activity's result handler
 * watches for. List queries pass their problems through getLxlgJson, which fills in dictionary
 * labels before serializing. Save and submit paths first rebuild the problem's stored photo
 * records with saveProblemBusiness, then persist the problem; submit paths also trigger a
 * background sync that toasts on success.
 */
package com.seldenor.water.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.entity.Field;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.business.patrol.entity.TblProblemOption;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.system.entity.SysDict;
import com.seldenor.water.business.system.service.SysDictService;
import com.seldenor.water.common.AjaxJson;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.ui.map.LocationActivity;
import com.seldenor.water.ui.view.PhotoActivity;
import com.seldenor.water.utils.DateUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;
import com.seldenor.water.utils.StringUtil;
import com.seldenor.water.values.DictValues;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Exposes problem actions to page script; an instance is bound to one Activity, which launches
 * every native screen and runs the dialog updates on its UI thread.
 */
public class ProblemInterface extends BaseInterface {
    /**
     * Loading dialog for findByLxlgInfo, shown only while photo records are fetched from the
     * server because none are stored locally.
     */
    private LoadingDialog ld;
    public ProblemInterface(Activity context) {
        super(context);
        ld = new LoadingDialog(context);
    }

    /**
     * Looks up the stored problem first so its coordinates travel to the camera screen; if the
     * lookup throws, an error toast is shown and no camera screen starts.
     */
    @JavascriptInterface
    public void takePhoto(String key,String key2){
        String id = getVueValue(key);
        String businessType = getVueValue(key2);
        try {
            TblTaskProblem problem = tblTaskProblemService.findById(TblTaskProblem.class, id);
            Intent in = new Intent(context, PhotoActivity.class);
            in.putExtra("lng", problem.getLng());
            in.putExtra("lat", problem.getLat());
            in.putExtra("PHOTO_TYPE", PhotoActivity.TAKE_PHOTO);
            in.putExtra("BUSINESS_TYPE", businessType);
            in.putExtra("BUSINESS_ID", id);
            context.startActivityForResult(in, 10);
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
    }

    /**
     * Unlike takePhoto, it reads no stored problem and passes no coordinates, so it works even
     * when the id is not yet saved locally.
     */
    @JavascriptInterface
    public void choosePhoto(String key,String key2){
        String id = getVueValue(key);
        String businessType = getVueValue(key2);
        Intent in = new Intent(context, PhotoActivity.class);
        in.putExtra("PHOTO_TYPE", PhotoActivity.CHOOSE_PHOTO);
        in.putExtra("BUSINESS_TYPE", businessType);
        in.putExtra("BUSINESS_ID", id);
        context.startActivityForResult(in, 10);
    }

    /**
     * Started without a result request, so nothing comes back to the page from the location
     * screen.
     */
    @JavascriptInterface
    public void toLocationProblem(String key) {
        String id = getVueValue(key);
        Intent in = new Intent(context, LocationActivity.class);
        in.putExtra("ID", id);
        context.startActivity(in);
    }

    /**
     * If the query throws, the empty starting list is still serialized, so the page receives an
     * empty array rather than nothing.
     */
    @JavascriptInterface
    public String findByLxlgDb() { //待办问题立行立改给前端
        List<TblTaskProblem> problemList = new ArrayList<>();
        try {
            problemList = tblTaskProblemService.findTaskFlowList(DictValues.HANDLE_SOURCE_1, SharedPreferencesUtils.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
        return getLxlgJson(problemList);
    }

    @JavascriptInterface
    public String findByLxlgYb() { //已办问题立行立改给前端
        List<TblTaskProblem> problemList = new ArrayList<>();
        try {
            problemList = tblTaskProblemService.findTaskFlowList(DictValues.HANDLE_SOURCE_2, SharedPreferencesUtils.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
        return getLxlgJson(problemList);
    }

    /**
     * Handle source 5 is queried here and again in findByWtzgYb, so a problem with that source
     * shows in both the pending and the done rectification lists.
     */
    @JavascriptInterface
    public String findByWtzgDb() { //待办问题整改给前端
        List<TblTaskProblem> problemList = new ArrayList<>();
        try {
            List<Integer> handleSources = new ArrayList<>();
            handleSources.add(DictValues.HANDLE_SOURCE_3);
            handleSources.add(DictValues.HANDLE_SOURCE_5);
            problemList = tblTaskProblemService.findTaskFlowList(handleSources, SharedPreferencesUtils.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
        return getLxlgJson(problemList);
    }

    @JavascriptInterface
    public String findByWtzgYb() { //已办问题整改给前端
        List<TblTaskProblem> problemList = new ArrayList<>();
        try {
            List<Integer> handleSources = new ArrayList<>();
            handleSources.add(DictValues.HANDLE_SOURCE_4);
            handleSources.add(DictValues.HANDLE_SOURCE_5);
            problemList = tblTaskProblemService.findTaskFlowList(handleSources, SharedPreferencesUtils.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
        return getLxlgJson(problemList);
    }

    /**
     * The server is told first; local changes happen only when it reports success. On success the
     * photos are stored with noUpload 0, the problem gets status 5, handle source 4 (one of the
     * sources findByWtzgYb lists) and noUpload 1, and then sync starts. On failure only the server
     * message is toasted and local data is left as it was.
     */
    @JavascriptInterface
    public void submitWtzg(String json) { //提交问题整改
        String javaJson = getVueValue(json);
        TblTaskProblem problem = JSON.parseObject(javaJson, TblTaskProblem.class);
        try {
            RequestParams params = DataController.getRequestCookie("http://203.0.113.10:9011/watergis-server/a/problem/api/problemRectification");
            params.addQueryStringParameter("problemId", problem.getId());
            // Synchronous request made on the thread that called the bridge method, which is the
            // WebView's bridge thread rather than the UI thread.
            String s = x.http().postSync(params, String.class);
            AjaxJson ajaxJson = JSON.parseObject(s, AjaxJson.class);
            if (ajaxJson.isSuccess()) {
                saveProblemBusiness(problem, 0);
                problem.setProblemProcessStatus(DictValues.PROBLEM_PROCESS_STATUS_5);
                problem.setHandleSource(DictValues.HANDLE_SOURCE_4);
                problem.setNoUpload(1);
                tblTaskProblemService.saveOrUpdate(problem);
                tblTaskProblemController.synWaitProblemAndBusiness(context, new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        RestUtils.showToast("同步成功！");
                    }
                });
            }else {
                RestUtils.showToast("提交失败："+ajaxJson.getMsg());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e);
        }
    }

    /**
     * Stores photos and problem locally with noUpload 1 and does not sync; exceptions are not
     * caught here and go back to the bridge caller.
     */
    @JavascriptInterface
    public void saveWtzg(String json) throws Throwable {
        String javaJson = getVueValue(json);
        TblTaskProblem problem = JSON.parseObject(javaJson, TblTaskProblem.class);
        saveProblemBusiness(problem, 1);
        problem.setNoUpload(1);
        tblTaskProblemService.saveOrUpdate(problem);
        RestUtils.showToast("保存成功！");
    }

    /**
     * Stamps completion time now, status 6, handle source 2 (the source findByLxlgYb lists) and
     * noUpload 0, then stores photos with noUpload 0, runs initSave before saveOrUpdate, and
     * syncs. Unlike submitWtzg there is no server call before the local save.
     */
    @JavascriptInterface
    public void submitLxlg(String json) throws Throwable { //提交立行立改
        String javaJson = getVueValue(json);
        TblTaskProblem problem = JSON.parseObject(javaJson, TblTaskProblem.class);
        problem.setRectificationCompleteTime(new Date());
        problem.setProblemProcessStatus(DictValues.PROBLEM_PROCESS_STATUS_6);
        problem.setIsRectification(1);
        problem.setNoUpload(0);
        problem.setHandleSource(DictValues.HANDLE_SOURCE_2);
        saveProblemBusiness(problem, 0);
        tblTaskProblemService.initSave(problem);
        tblTaskProblemService.saveOrUpdate(problem);
        tblTaskProblemController.synWaitProblemAndBusiness(context, new StringCallback() {
            @Override
            public void onSuccess(String s) {
                RestUtils.showToast("同步成功！");
            }
        });
    }

    /**
     * Same local steps as submitLxlg, including initSave, but status and handle source stay as the
     * page sent them, and there is no sync.
     */
    @JavascriptInterface
    public void saveLxlg(String json) throws Throwable { //保存立行立改
        String javaJson = getVueValue(json);
        TblTaskProblem problem = JSON.parseObject(javaJson, TblTaskProblem.class);
        saveProblemBusiness(problem, 1);
        problem.setNoUpload(1);
        tblTaskProblemService.initSave(problem);
        tblTaskProblemService.saveOrUpdate(problem);
        RestUtils.showToast("保存成功！");
    }

    /**
     * 用问题的照片替换其业务文件（类型10和11）
     */
    private static void saveProblemBusiness(TblTaskProblem problem, int noUpload) throws Throwable {
        // M-type URLs are collected before E-type ones, so in the combined list every M file comes
        // before any E file; a null URL list adds nothing.
        List<TblBusinessFile> businessFiles = new ArrayList<>();
        if (problem.getmImageUrl() != null) {
            for (String fileUrl : problem.getmImageUrl()) {
                TblBusinessFile businessFile = TblTaskProblemController.getBusinessFromLocalFile(fileUrl);
                businessFile.setBusinessType(DictValues.BUSINESS_TYPE_PROBLEM_M);
                businessFiles.add(businessFile);
            }
        }
        if (problem.geteImageUrl() != null) {
            for (String fileUrl : problem.geteImageUrl()) {
                TblBusinessFile businessFile = TblTaskProblemController.getBusinessFromLocalFile(fileUrl);
                businessFile.setBusinessType(DictValues.BUSINESS_TYPE_PROBLEM_E);
                businessFiles.add(businessFile);
            }
        }

        // Order numbers run across both types: two M photos and one E photo give M 0 and 1 and E
        // 2. After numbering, the stored M and E records for this problem are deleted and the new
        // list saved, so empty lists clear both types; S-type records are left alone.
        for (int i = 0; i < businessFiles.size(); i++) {
            businessFiles.get(i).setOrderNo(i);
            businessFiles.get(i).setBusinessId(problem.getId());
            businessFiles.get(i).setNoUpload(noUpload);
        }
        ((MyApplication) x.app()).getTblBusinessFileService().deleteByBusiness(problem.getId(), DictValues.BUSINESS_TYPE_PROBLEM_M);
        ((MyApplication) x.app()).getTblBusinessFileService().deleteByBusiness(problem.getId(), DictValues.BUSINESS_TYPE_PROBLEM_E);
        ((MyApplication) x.app()).getTblBusinessFileService().save(businessFiles);
    }

    /**
     * Builds label/value rows for the detail view, fills the three photo URL lists, and returns
     * the whole problem as JSON.
     */
    @JavascriptInterface
    public String findByLxlgInfo(String key) throws Throwable { //立行立改详情界面
        String id = getVueValue(key);
        // Outside the try, so a lookup failure goes back to the bridge caller instead of producing
        // a toast.
        TblTaskProblem problem = tblTaskProblemService.findById(TblTaskProblem.class, id);
        try {
            List<Field> list = new ArrayList<>();
            List<SysDict> checkPointList = sysDictService.findList("checkPoint");
            List<SysDict> problemTypeList = sysDictService.findList("problemType");
            problem.setRiverName(problem.getRiverName());
            list.add(new Field("检查部位：", SysDictService.getSysDictLable(checkPointList, problem.getPositionTypeCode())));
            if (problem.getProblemOptionId() != null) {
                TblProblemOption option = tblProblemOptionService.findById(TblProblemOption.class, problem.getProblemOptionId());
                if (option != null) {
                    // Names longer than 15 characters get a line break after the fifteenth: a
                    // 20-character name becomes its first 15 characters, a newline, then its last
                    // 5.
                    if (option.getName().length() > 15) {
                        option.setName(option.getName().substring(0, 15) + "\n" + option.getName().substring(15, option.getName().length()));
                    }
                    list.add(new Field("问题选项：", option.getName()));
                }
            }
            if (problem.getProblemTypeCode() != null)
                list.add(new Field("问题类型：", SysDictService.getSysDictLable(problemTypeList, problem.getProblemTypeCode())));
            list.add(new Field("登记时间：", DateUtils.formatDateTime2(problem.getReportTime())));
            // The processing-time row is added only for status 6, the status that submitLxlg sets
            // together with the completion time.
            if (problem.getProblemProcessStatus() == DictValues.PROBLEM_PROCESS_STATUS_6) {
                list.add(new Field("处理时间：", DateUtils.formatDateTime2(problem.getRectificationCompleteTime())));
            }
            problem.setFieldList(list);

            List<TblBusinessFile> files = tblBusinessFileService.findList(problem.getId());
            // Server fetch happens only when no files are stored locally; the dialog is opened and
            // closed through runOnUiThread because this method runs on the bridge thread, and the
            // fetch between them blocks that thread.
            if (files.isEmpty()){
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.setLoadingText("加载中").show();
                    }
                });
                files = tblTaskProblemController.getSyncBusinessFile(problem.getId());
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ld.close();
                    }
                });
            }
            setBusinessUrl(problem, files);
        } catch (Throwable e) {
            e.printStackTrace();
            // Dialog.dismiss may be called from any thread.
            ld.close();
            RestUtils.showErrorToast(e);
        }
        // Reached even after an exception, so the page can get a problem with only some of its
        // rows or photo lists filled.
        return JSON.toJSONString(problem);
    }

    /**
     * Sorts files by business type into S, M and E lists, each entry built from the photo URI, the
     * URL ending and the file id; files of any other type are dropped. All three lists on the
     * problem are replaced, even when empty.
     */
    private void setBusinessUrl(TblTaskProblem problem, List<TblBusinessFile> files) {
        List<String> sPhotoList = new ArrayList<>();
        List<String> ePhotoList = new ArrayList<>();
        List<String> mPhotoList = new ArrayList<>();
        for (TblBusinessFile file : files) {
            Uri fileUri = TblTaskProblemController.getPhotoUri(file);
            String fileEnd = StringUtil.getUrlEnd(fileUri);
            if (file.getBusinessType().equals(DictValues.BUSINESS_TYPE_PROBLEM_S))
                sPhotoList.add(fileUri.toString() + fileEnd + "id=" + file.getId());
            else if (file.getBusinessType().equals(DictValues.BUSINESS_TYPE_PROBLEM_M))
                mPhotoList.add(fileUri.toString() + fileEnd + "id=" + file.getId());
            else if (file.getBusinessType().equals(DictValues.BUSINESS_TYPE_PROBLEM_E))
                ePhotoList.add(fileUri.toString() + fileEnd + "id=" + file.getId());
        }
        problem.setsImageUrl(sPhotoList);
        problem.setmImageUrl(mPhotoList);
        problem.seteImageUrl(ePhotoList);

    }

    /**
     * Each dictionary is loaded once per call and reused for every problem. The source name is
     * always set; the type name only when a type code exists.
     */
    private String getLxlgJson(List<TblTaskProblem> problemList) {
        List<SysDict> source_list = sysDictService.findList("handler_type");
        List<SysDict> problemTypeList = sysDictService.findList("problemType");
        for (TblTaskProblem problem : problemList) {
            problem.setRiverName(problem.getRiverName());
            problem.setProblemSourceName(SysDictService.getSysDictLable(source_list, problem.getProblemSource()));
            if (problem.getProblemTypeCode() != null)
                problem.setProblemTypeName(SysDictService.getSysDictLable(problemTypeList, problem.getProblemTypeCode()));
        }
        return JSON.toJSONString(problemList);
    }

    /**
     * Returns the server response text unchanged, or null if the request throws, in which case the
     * page receives no value.
     */
    @JavascriptInterface
    public String getProblemList(String problemId){
        String postSync = null;
        try {
            RequestParams problemRecods = DataController.getRequestCookie("http://203.0.113.10:9011/watergis-server/a/problem/api/getProblemRecods");
            problemRecods.addQueryStringParameter("problemId",problemId);
            postSync = x.http().postSync(problemRecods, String.class);
        } catch (Throwable e) {
            e.printStackTrace();
            RestUtils.showErrorToast(e,"获取问题处理记录");
        }
        return postSync;
    }
}
