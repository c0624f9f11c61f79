/*
 * Downloads the current user's patrol plans from the server and replaces the local task table with
 * them. The user id is part of the URL path, and pageSize 100000 asks for everything in one
 * response. Each parsed task is prepared and checked separately; tasks that fail are dropped and
 * their messages shown together in one toast. The remaining tasks replace all local rows, and the
 * caller receives the raw server response only if saving succeeded.
 */
package com.seldenor.water.business.task.controller;

import android.text.TextUtils;

import com.seldenor.water.MyApplication;
import com.seldenor.water.business.task.entity.TblTask;
import com.seldenor.water.business.task.service.TblTaskService;
import com.seldenor.water.common.DataController;
import com.seldenor.water.common.StringCallback;
import com.seldenor.water.utils.JSONUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 巡河计划
 */

public class TblTaskController extends DataController {
	private static final String TAG_NAME = "巡河计划";
	private TblTaskService tblTaskService = ((MyApplication)x.app()).getTblTaskService();

	public void saveTblTask(final StringCallback stringCallback) {
		RequestParams requestParams = getRequestCookie("http://203.0.113.10:9011/watergis-server/a/sysmgr/tblTask/api/" + SharedPreferencesUtils.getUserId());
		requestParams.addQueryStringParameter("pageNo", 1);
		requestParams.addQueryStringParameter("pageSize", 100000);
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				List<TblTask> tblTasks = JSONUtils.parseArray(result, TblTask.class);

				List<TblTask> checkedTasks = new ArrayList<>();
				StringBuilder errorMsg = new StringBuilder();
				for(TblTask tblTask : tblTasks){
					try{
						tblTask.initDownloadData();
						tblTask.checkNull();
						checkedTasks.add(tblTask);
					}catch (Throwable e){
						e.printStackTrace();
						errorMsg.append(e.getMessage() + ";");
					}
				}
				if(!TextUtils.isEmpty(errorMsg.toString())){
					RestUtils.showToast(TAG_NAME + "：" + errorMsg.toString());
				}
				try{
					// Clearing every local task first means the table afterwards holds only this
					// download.
					tblTaskService.delete(TblTask.class);
					tblTaskService.save(checkedTasks);
					stringCallback.onSuccess(result);
				}catch (Throwable e){
					e.printStackTrace();
					RestUtils.showErrorToast(e, TAG_NAME);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors only show a toast, and stringCallback is not called.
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

}
