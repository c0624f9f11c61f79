/*
 * Base for the objects exposed to page JavaScript. The constructor fetches the shared services and
 * the problem controller from the application object, so subclasses call them directly.
 * getVueValue normalizes string arguments that arrive from the page.
 */
package com.seldenor.water.ui.web;

import android.app.Activity;

import com.seldenor.water.MyApplication;
import com.seldenor.water.business.patrol.controller.TblTaskProblemController;
import com.seldenor.water.business.patrol.service.TblBusinessFileService;
import com.seldenor.water.business.patrol.service.TblProblemOptionService;
import com.seldenor.water.business.patrol.service.TblTaskProblemService;
import com.seldenor.water.business.system.service.SysDictService;

import org.xutils.x;

public class BaseInterface {

	// service
	public TblTaskProblemService tblTaskProblemService;
	public SysDictService sysDictService;
	public TblProblemOptionService tblProblemOptionService;
	public TblBusinessFileService tblBusinessFileService;
	public TblTaskProblemController tblTaskProblemController;

	// context
	public Activity context;

	/**
	 * x.app() must be a MyApplication, or the casts throw ClassCastException.
	 */
	public BaseInterface(Activity context) {
		this.tblTaskProblemService = ((MyApplication) x.app()).getTblTaskProblemService();
		this.sysDictService = ((MyApplication) x.app()).getSysDictService();
		this.tblProblemOptionService = ((MyApplication) x.app()).getTblProblemOptionService();
		this.tblBusinessFileService = ((MyApplication) x.app()).getTblBusinessFileService();
		this.tblTaskProblemController = ((MyApplication) x.app()).getTblTaskProblemController();
		this.context = context;
	}

	/**
	 * 获取并校验vue传来的数据
	 */
	public String getVueValue(String parameter) {
		// A JavaScript undefined arrives as the text "undefined" and is mapped to null like a real
		// null. Any other string, including an empty one, is returned unchanged.
		if (parameter == null || parameter.equals("undefined")) {
			return null;
		} else {
			return parameter;
		}

	}

}
