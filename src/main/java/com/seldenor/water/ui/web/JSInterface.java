/*
 * Methods here are callable from page JavaScript through the bridge that MyWebView registers as
 * "android". Each string argument first passes through getVueValue. The methods then start intents
 * or activities on the hosting Activity, read values from SharedPreferencesUtils, or call the
 * inherited services. Failures in the service-backed methods are shown as toasts instead of being
 * thrown back to the page.
 */
package com.seldenor.water.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.seldenor.water.business.patrol.entity.TblBusinessFile;
import com.seldenor.water.ui.patrol.BaiduPatrolRouteActivity;
import com.seldenor.water.ui.patrol.PatrolProblemListActivity;
import com.seldenor.water.utils.BD09MapUtils;
import com.seldenor.water.utils.RestUtils;
import com.seldenor.water.utils.SafeIntentUtils;
import com.seldenor.water.utils.SharedPreferencesUtils;

public class JSInterface extends ProblemInterface {

	public JSInterface(Activity context) {
		super(context);
	}

	/**
	 * js拨打电话
	 *
	 * @param phone
	 *            电话
	 */
	@JavascriptInterface
	public void callPhone(String phone) {
		phone = getVueValue(phone);
		// String.valueOf makes a null number log as "null" instead of throwing.
		Log.e("callPhone", String.valueOf(phone));

		Intent i = new Intent(Intent.ACTION_CALL);
		i.setData(Uri.parse("tel:" + phone));
		context.startActivity(i);
	}

	/**
	 * js发短信
	 *
	 * @param phone
	 *            电话
	 */
	@JavascriptInterface
	public void sendSMS(String phone) {
		phone = getVueValue(phone);
		Log.e("sendSMS", String.valueOf(phone));

		// The SMS screen opens only when the number passes isGlobalPhoneNumber; a null or
		// "undefined" argument fails the check, so nothing happens.
		if(PhoneNumberUtils.isGlobalPhoneNumber(phone)){
			Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));
			context.startActivity(i);
		}
	}

	/**
	 * 获取区域等级
	 */
	@JavascriptInterface
	public String getAreaLevel() {
		return SharedPreferencesUtils.getAreaLevel();
	}

	/**
	 * 获取当前区域编号
	 */
	@JavascriptInterface
	public String getAreaId() {
		return SharedPreferencesUtils.getAreaId();
	}


	/**
	 * 返回上一页
	 */
	@JavascriptInterface
	public void toHome() {
		// Finishes the hosting Activity, which returns the user to the previous screen.
		context.finish();
	}

	/**
	 * 自启动管理管理页
	 */
	@JavascriptInterface
	public void toStartManagerSetting() {
		SafeIntentUtils.selfStartManagerSettingIntent();
	}

	/**
	 * 获取河道线路，返回JSON
	 */
	@JavascriptInterface
	public String saveAndFindRiver(String start, String end) {

		start = getVueValue(start);
		end = getVueValue(end);
		// The page receives null both when no line is found and when any Throwable is caught; in
		// the second case a toast with the given label is shown. Otherwise it receives the line as
		// a JSON string.
		try {
			BD09MapUtils.MLine mLine = BD09MapUtils.getRiverMLine(start, end);
			if (mLine == null) {
				return null;
			}
			return JSON.toJSONString(mLine);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			RestUtils.showErrorToast(throwable, "巡河资源库");
		}
		return null;
	}


	/**
	 * 删除业务附件
	 */
	@JavascriptInterface
	public void deleteBusinessFile(String fileId) {
		fileId = getVueValue(fileId);

		try {
			// Failures are only logged and toasted; the page gets no return value either way.
			tblBusinessFileService.deleteById(TblBusinessFile.class, fileId);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			RestUtils.showErrorToast(throwable);
		}
	}

	/**
	 * 巡河问题列表
	 */
	@JavascriptInterface
	public void toXhwt(String batch) {
		batch	=	getVueValue(batch);
		Intent intent	=	new Intent(context, PatrolProblemListActivity.class);
		// These extra keys and the "3" flag must match what PatrolProblemListActivity reads.
		intent.putExtra("IS_PROBLEM_TYPE", "3");
		intent.putExtra("TBL_TASK_BATCH", batch);
		context.startActivity(intent);

	}

	/**
	 * 巡河轨迹
	 */
	@JavascriptInterface
	public void toXhgj(String batch) {
		batch	=	getVueValue(batch);
		Intent intent	=	new Intent(context, BaiduPatrolRouteActivity.class);
		intent.putExtra("TBL_TASK_BATCH", batch);
		context.startActivity(intent);
	}

}
