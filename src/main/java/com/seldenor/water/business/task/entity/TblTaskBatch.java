/*
 * xUtils-mapped row of tbl_task_batch recording one patrol run: who patrolled which river section
 * under which plan, start and end times, distance and duration, a status code and two shortfall
 * flags. batchNo is the primary key and is also the id that DataEntity reads and writes through
 * the getId and setId overrides. All columns are @MyNotNull, but the primitive ones default to 0
 * and checkNull never reports them.
 */
package com.seldenor.water.business.task.entity;

import com.seldenor.water.common.DataEntity;
import com.seldenor.water.utils.MyNotNull;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 巡河批次记录Entity，一次巡河一条
 */
@Table(name = "tbl_task_batch")
public class TblTaskBatch extends DataEntity<TblTaskBatch> {

	private static final long serialVersionUID = 1L;

	@MyNotNull
	@Column(name = "BATCH_NO", isId = true)
	private String batchNo;		//批次号
	@MyNotNull
	@Column(name = "USER_ID")
	private String userId;		//巡河人
	@MyNotNull
	@Column(name = "START_TIME")
	private Date startTime;		//开始时间
	@MyNotNull
	@Column(name = "END_TIME")
	private Date endTime;		//结束时间
	/**
	 * The Java name noUpload maps to column UPLOADED. initDownloadData sets it to 1 for rows from
	 * the server, and rows built locally start at 0 until set.
	 */
	@MyNotNull
	@Column(name = "UPLOADED")
	private int noUpload;		//已上传1，未上传0
	/**
	 * Holds the id of the TblTask plan this run belongs to, per the column comment.
	 */
	@MyNotNull
	@Column(name = "TASK_ID")
	private String taskId;		//巡河计划id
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
	@MyNotNull
	@Column(name = "DISTANCE")
	private double distance;		//巡河距离，米
	@MyNotNull
	@Column(name = "TOTAL_TIME")
	private long totalTime;		//巡河时长，秒
	@MyNotNull
	@Column(name = "STATUS")
	private int status;		//2 巡河中，1 合格，0 不合格
	/**
	 * Both shortfall flags are ints holding 0 or 1; BaseEntity.isNullBoolean treats any other
	 * value as unset.
	 */
	@MyNotNull
	@Column(name = "DISTANCES_NOT_ENOUGH")
	private int distancesNotEnough;		//距离不足1，足够0
	@MyNotNull
	@Column(name = "TOTAL_TIME_NOT_ENOUGH")
	private int totalTimeNotEnough;		//时长不足1，足够0

	/**
	 * The batch number is the key: preInsert sets it through setId.
	 */
	@Override
	public String getId() {
		// setId and setBatchNo write the same field, so an id assigned through DataEntity becomes
		// the batch number and the reverse.
		return batchNo;
	}

	@Override
	public void setId(String id) {
		this.batchNo = id;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getNoUpload() {
		return noUpload;
	}

	public void setNoUpload(int noUpload) {
		this.noUpload = noUpload;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getDistancesNotEnough() {
		return distancesNotEnough;
	}

	public void setDistancesNotEnough(int distancesNotEnough) {
		this.distancesNotEnough = distancesNotEnough;
	}

	public int getTotalTimeNotEnough() {
		return totalTimeNotEnough;
	}

	public void setTotalTimeNotEnough(int totalTimeNotEnough) {
		this.totalTimeNotEnough = totalTimeNotEnough;
	}

	@Override
	public void initDownloadData() {
		// Downloaded batches get 1, the uploaded value, so they are kept apart from local runs
		// still at 0.
		setNoUpload(1);
	}
}
