/*
 * Maps one patrol log row of the tbl_patrol_log table through xUtils annotations, with one @Column
 * per field and ID as the key, and extends DataEntity by overriding its id accessors and
 * initDownloadData. Each row holds user, river, area, task and batch references, a position with
 * its distance from the previous record, the GPS time, and wind, DEM and buffer values. The
 * UPLOADED column is set to 1 by initDownloadData and is kept out of fastjson output.
 */
package com.seldenor.water.business.patrol.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.seldenor.water.common.DataEntity;
import com.seldenor.water.utils.MyNotNull;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 巡河日志Entity
 */
@Table(name = "tbl_patrol_log")
public class TblPatrolLog extends DataEntity<TblPatrolLog> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "USER_ID")
	private String userId;			//用户id
	/**
	 * Held as an int in the yyyyMM form its comment gives, that is year * 100 + month, so months
	 * compare in numeric order.
	 */
	@MyNotNull
	@Column(name = "PATROL_MONTH")
	private int patrolMonth;		//月份，yyyyMM
	@MyNotNull
	@Column(name = "RIVER_ID")
	private String riverId;			//巡河id
	@MyNotNull
	@Column(name = "LAT")
	private double lat;				//纬度
	@MyNotNull
	@Column(name = "LNG")
	private double lng;				//经度
	@MyNotNull
	@Column(name = "DISTANCE")
	private double distance;		//记录与上条记录距离
	@MyNotNull
	@Column(name = "GPS_TIME")
	private Date gpsTime;			//gps时间
	@MyNotNull
	@Column(name = "USER_AREA_ID")
	private String areaId;
	@MyNotNull
	@Column(name = "BATCH_NO")
	private String batchNo;
	@MyNotNull
	@Column(name = "WIND_SPEED")
	private double windSpeed;
	@MyNotNull
	@Column(name = "WIND_DIRECT")
	private double windDirect;
	@MyNotNull
	@Column(name = "DEM")
	private double dem;
	/**
	 * An int rather than a boolean, matching the int bufferFlag of RouteLatLng.
	 */
	@MyNotNull
	@Column(name = "BUFFER_FLAG")
	private int bufferFlag;

	@MyNotNull
	@Column(name = "TASK_ID")
	private String taskId;

	/**
	 * The field name noUpload maps to the column UPLOADED, so queries on the table use the column
	 * name; serialize = false leaves the field out of fastjson output while xUtils still stores
	 * it.
	 */
	@JSONField(serialize = false)
	@MyNotNull
	@Column(name = "UPLOADED")
	private int noUpload;

	/**
	 * Overrides DataEntity's id accessors so the base type reads and writes the ID key column of
	 * this row.
	 */
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public int getPatrolMonth() {
		return patrolMonth;
	}
	public void setPatrolMonth(int patrolMonth) {
		this.patrolMonth = patrolMonth;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRiverId() {
		return riverId;
	}
	public void setRiverId(String riverId) {
		this.riverId = riverId;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public Date getGpsTime() {
		return gpsTime;
	}
	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}

	public double getWindDirect() {
		return windDirect;
	}

	public void setWindDirect(double windDirect) {
		this.windDirect = windDirect;
	}

	public double getDem() {
		return dem;
	}

	public void setDem(double dem) {
		this.dem = dem;
	}

	public int getBufferFlag() {
		return bufferFlag;
	}

	public void setBufferFlag(int bufferFlag) {
		this.bufferFlag = bufferFlag;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getNoUpload() {
		return noUpload;
	}

	public void setNoUpload(int noUpload) {
		this.noUpload = noUpload;
	}

	/**
	 * Only sets UPLOADED to 1; every other field keeps the value it already has.
	 */
	@Override
	public void initDownloadData() {
		setNoUpload(1);
	}
}
