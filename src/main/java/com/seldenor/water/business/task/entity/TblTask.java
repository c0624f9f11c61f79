/*
 * xUtils-mapped patrol plan row in tbl_task. It records who patrols which river section in which
 * area, the date range with an alert date, a status code, and counters of required, finished and
 * qualified patrols. Every column except REAL_NO is @MyNotNull. The three counters are primitives,
 * so checkNull never reports them and they start at 0.
 */
package com.seldenor.water.business.task.entity;

import com.seldenor.water.common.BaseEntity;
import com.seldenor.water.utils.MyNotNull;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 巡河计划Entity
 */
@Table(name = "tbl_task")
public class TblTask extends BaseEntity<TblTask> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "USER_ID")
	private String userId;		//巡河人
	/**
	 * The Date fields are mutable, and the getters return the stored instance, so changing a
	 * returned date changes this row.
	 */
	@MyNotNull
	@Column(name = "START_DATE")
	private Date startDate;		//开始日期
	@Column(name = "REAL_NO")
	private String realNo;		//排序号
	@MyNotNull
	@Column(name = "END_DATE")
	private Date endDate;		//结束日期
	@MyNotNull
	@Column(name = "ALERT_DATE")
	private Date alertDate;		//预警日期
	/**
	 * Only the value 0 is given a meaning in this class.
	 */
	@MyNotNull
	@Column(name = "STATUS")
	private String status;		//0 未发布
	@MyNotNull
	@Column(name = "TIMES")
	private int times;		//巡河次数
	@MyNotNull
	@Column(name = "FINISHED_TIMES")
	private int finishedTimes;		//已巡河次数
	@MyNotNull
	@Column(name = "RIGHT_TIMES")
	private int rightTimes;		//合格次数
	/**
	 * The river and area names are stored here by value, next to their ids, not looked up.
	 */
	@MyNotNull
	@Column(name = "RIVER_ID")
	private String riverId;		//河段id
	@MyNotNull
	@Column(name = "RIVER_NAME")
	private String riverName;		//河段名称
	@MyNotNull
	@Column(name = "AREA_ID")
	private String areaId;		//区划代码
	@MyNotNull
	@Column(name = "AREA_NAME")
	private String areaName;		//区划名称
	@MyNotNull
	@Column(name = "AREA_LEVEL")
	private String areaLevel;		//区划等级

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getRealNo() {
		return realNo;
	}

	public void setRealNo(String realNo) {
		this.realNo = realNo;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getAlertDate() {
		return alertDate;
	}

	public void setAlertDate(Date alertDate) {
		this.alertDate = alertDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getFinishedTimes() {
		return finishedTimes;
	}

	public void setFinishedTimes(int finishedTimes) {
		this.finishedTimes = finishedTimes;
	}

	public int getRightTimes() {
		return rightTimes;
	}

	public void setRightTimes(int rightTimes) {
		this.rightTimes = rightTimes;
	}

	public String getRiverId() {
		return riverId;
	}

	public void setRiverId(String riverId) {
		this.riverId = riverId;
	}

	public String getRiverName() {
		return riverName;
	}

	public void setRiverName(String riverName) {
		this.riverName = riverName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	/**
	 * No local fields need setting after download, so the hook is empty.
	 */
	@Override
	public void initDownloadData() {

	}
}
