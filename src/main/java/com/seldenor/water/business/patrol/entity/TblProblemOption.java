/*
 * xUtils-mapped row of tbl_problem_option: one standard problem choice, classified by an
 * inspection-position code and a problem-type code. All four fields are @MyNotNull. The class
 * extends BaseEntity directly, so getId and setId are plain accessors, not overrides.
 */
package com.seldenor.water.business.patrol.entity;

import com.seldenor.water.common.BaseEntity;
import com.seldenor.water.utils.MyNotNull;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 巡河问题标准化库Entity
 */
@Table(name = "tbl_problem_option")
public class TblProblemOption extends BaseEntity<TblProblemOption> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "NAME")
	private String name;		//问题选项
	@MyNotNull
	@Column(name = "POSITION_TYPE_CODE")
	private String positionTypeCode;		//检查部位
	@MyNotNull
	@Column(name = "PROBLEM_TYPE_CODE")
	private String problemTypeCode;		//问题类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPositionTypeCode() {
		return positionTypeCode;
	}

	public void setPositionTypeCode(String positionTypeCode) {
		this.positionTypeCode = positionTypeCode;
	}

	public String getProblemTypeCode() {
		return problemTypeCode;
	}

	public void setProblemTypeCode(String problemTypeCode) {
		this.problemTypeCode = problemTypeCode;
	}

	/**
	 * No local fields need setting after download, so the hook is empty.
	 */
	@Override
	public void initDownloadData() {

	}
}
