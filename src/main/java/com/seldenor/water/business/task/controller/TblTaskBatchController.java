/*
 * Keeps task-batch records in step between the local database and the server. A sync first uploads
 * the batches still flagged UPLOADED = 0 and marks them 1 when the server reports success. It then
 * has the patrol-log controller upload patrol logs, and only after that downloads the user's
 * batches and replaces the whole local batch table with them. Each step goes on through the next
 * StringCallback only on success; on failure a toast is shown and the chain stops without calling
 * back. deleteTaskBatch removes one batch together with its patrol logs, problems and attached
 * files.
 */
package com.seldenor.water.business.task.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.seldenor.water.MyApplication;
import com.seldenor.water.business.patrol.entity.TblTaskProblem;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.patrol.service.TblPatrolLogService;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.task.entity.TblTaskBatch;
import com.seldenor.water.business.task.service.TblTaskBatchService;
import com.seldenor.water.common.AjaxJson;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 任务批次记录
 */

public class TblTaskBatchController extends DataController {
	private static final String TAG_NAME = "巡河批次记录";
	/**
	 * The services are taken from the application object when the controller is constructed, so
	 * the application must be set up before this controller is created.
	 */
	private TblTaskBatchService tblTaskBatchService = ((MyApplication)x.app()).getTblTaskBatchService();
	private TblPatrolLogService tblPatrolLogService = ((MyApplication)x.app()).getTblPatrolLogService();
	private TblTaskProblemService tblTaskProblemService = ((MyApplication)x.app()).getTblTaskProblemService();
	private TblBusinessFileService tblBusinessFileService = ((MyApplication)x.app()).getTblBusinessFileService();

	/**
	 * 删除任务批次记录、巡河记录、巡河问题
	 * @param tblTaskBatch
	 */
	public void deleteTaskBatch(TblTaskBatch tblTaskBatch) throws Throwable {
		// Dependent rows go first. Files are removed by batch number and by each problem id before
		// the problem rows are deleted, because findByBatch can no longer return those problem ids
		// once the problems are gone.
		tblPatrolLogService.deleteByBatch(tblTaskBatch.getBatchNo());
		tblBusinessFileService.deleteByBusiness(tblTaskBatch.getBatchNo());
		List<TblTaskProblem> tblTaskProblems = tblTaskProblemService.findByBatch(tblTaskBatch.getBatchNo());
		for(TblTaskProblem tblTaskProblem : tblTaskProblems){
			tblBusinessFileService.deleteByBusiness(tblTaskProblem.getId());
		}
		tblTaskProblemService.deleteByBatchNo(tblTaskBatch.getBatchNo());
		// The batch number serves as the id for the final delete of the batch row.
		tblTaskBatchService.deleteById(TblTaskBatch.class, tblTaskBatch.getBatchNo());
	}

	/**
	 * Fetches the current user's batches (first page, at most 50) and replaces the local batch
	 * table with them.
	 */
	private void saveTblTaskBatch(final StringCallback stringCallback) {
		RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTask/api/patrolPeopleDetail");
		requestParams.addQueryStringParameter("pageNo", 1);
		requestParams.addQueryStringParameter("pageSize", 50);
		requestParams.addQueryStringParameter("userId", SharedPreferencesUtils.getUserId());
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				List<TblTaskBatch> downloadedBatches = JSONUtils.parseArray(result, TblTaskBatch.class);

				List<TblTaskBatch> tblTaskBatches = new ArrayList<>();
				StringBuilder errorMsg = new StringBuilder();
				// Each downloaded batch is prepared and checked on its own. A failing batch is
				// left out and its message collected, so one bad record does not stop the rest
				// from being saved.
				for(TblTaskBatch tblTaskBatch : downloadedBatches){
					try{
						tblTaskBatch.initDownloadData();
						tblTaskBatch.checkNull();
						tblTaskBatches.add(tblTaskBatch);
					}catch (Throwable e){
						e.printStackTrace();
						errorMsg.append(e.getMessage() + ";");
					}
				}
				if(!TextUtils.isEmpty(errorMsg.toString())){
					RestUtils.showToast(TAG_NAME + "：" + errorMsg.toString());
				}
				try{
					// Clearing the table first leaves only the batches that passed the checks. In
					// synTaskBatchAndPatrolLog this runs only after the upload step succeeded, so
					// pending local batches have already been sent.
					tblTaskBatchService.delete(TblTaskBatch.class);
					tblTaskBatchService.save(tblTaskBatches);
					// The callback gets a fixed message, not the server response.
					stringCallback.onSuccess("操作成功");
				}catch (Throwable e){
					e.printStackTrace();
					RestUtils.showErrorToast(e, TAG_NAME);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors only show a toast and never call stringCallback, so the chain
				// ends here.
				RestUtils.showErrorToast(ex, TAG_NAME);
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
	 * 同步任务批次记录和巡河记录
	 * @param stringCallback
	 */
	public void synTaskBatchAndPatrolLog(final Activity activity, final StringCallback stringCallback) {
		// The order is upload batches, then upload patrol logs, then download batches, and each
		// step starts only from the previous step's success callback.
		uploadTaskBatchAndPatrolLog(activity, new StringCallback() {
			@Override
			public void onSuccess(String result) {
				saveTblTaskBatch(new StringCallback() {
					@Override
					public void onSuccess(String result) {
						stringCallback.onSuccess(result);
					}
				});
			}
		});



	}

	/**
	 * 上传任务批次记录和巡河记录
	 * @param stringCallback
	 */
	public void uploadTaskBatchAndPatrolLog(final Activity activity, final StringCallback stringCallback) {
		uploadTaskBatch(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				((MyApplication)x.app()).getTblPatrolLogController().uploadPatrolLog(activity, new StringCallback() {
					@Override
					public void onSuccess(String result) {
						// The caller gets a fixed message; the upload responses are not passed on.
						stringCallback.onSuccess("同步成功！");
					}
				});

			}
		});
	}

	/**
	 * 上传任务批次记录
	 * @param stringCallback
	 */
	private void uploadTaskBatch(final StringCallback stringCallback){
		try {
			// 0 selects batches not yet uploaded.
			List<TblTaskBatch> tblTaskBatches = tblTaskBatchService.findListByUploaded(0, false);
			// When nothing is pending, the method calls back at once so the sync moves to its next
			// step without a request.
			if(tblTaskBatches.isEmpty()){
				stringCallback.onSuccess("操作成功");
				return;
			}
			RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTaskBatch/api/batchAdd");
			// All pending batches are sent in one request as a JSON array body.
			requestParams.setBodyContent(JSONArray.toJSONString(tblTaskBatches));
			x.http().post(requestParams, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						AjaxJson ajaxJson = JSON.parseObject(result, AjaxJson.class);
						// The success flag in the response body decides; an HTTP success alone
						// does not mark anything as uploaded.
						if(ajaxJson.isSuccess()){
							// Only the batches just sent are flagged 1 before moving on, so a
							// rerun does not resend them, while batches saved after the query keep
							// 0.
							tblTaskBatchService.update(1, tblTaskBatches);
							stringCallback.onSuccess(result);
							return;
						}else{
							RestUtils.showErrorToast(new MyException(ajaxJson.getMsg()), TAG_NAME);
						}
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
		} catch (Throwable throwable) {
			// Failures in the query or in building the request are reported the same way as
			// network errors, and no callback is made.
			throwable.printStackTrace();
			RestUtils.showErrorToast(throwable, TAG_NAME);
		}
	}

}
