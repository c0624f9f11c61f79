/*
 * Maps one reported patrol problem to the tbl_task_problem table through xUtils annotations, with
 * ID as the key, and extends DataEntity by overriding its id accessors and initDownloadData.
 * Besides the mapped columns it carries fields with no @Column (problemSourceName,
 * problemTypeName, fieldList and three image URL lists), which live only on the object and are not
 * stored in the table. Several status values are ints rather than booleans; initDownloadData sets
 * UPLOADED to 1 and fills defaults for those status values when the DataEntity checks report them
 * unset.
 */
package com.seldenor.water.business.patrol.entity;

import com.seldenor.water.business.entity.Field;
import com.seldenor.water.common.DataEntity;
import com.seldenor.water.utils.MyNotNull;
import com.seldenor.water.values.DictValues;

import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 巡河问题Entity
 */
@Table(name = "tbl_task_problem")
public class TblTaskProblem extends DataEntity<TblTaskProblem> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "RIVER_NAME")
	private String riverName;	//巡查河道
	@MyNotNull
	@Column(name = "RIVER_ID")
	private String riverId;		//巡查河道Id
	@MyNotNull
	@Column(name = "PROBLEM_SOURCE")
	private String problemSource;		//问题来源
	private String problemSourceName;
	@MyNotNull
	@Column(name = "START_PATROLTIME")
	private Date startPatrolTime;		//开始巡河时间
	@MyNotNull
	@Column(name = "END_PATROLTIME")
	private Date endPatrolTime;	//结束巡河时间
	@MyNotNull
	@Column(name = "BELONG_TOAREA")
	private String belongToArea;	//所属区域
	@MyNotNull
	@Column(name = "PATROL_PEOPLE")
	private String patrolPeople;		//巡河人
	@MyNotNull
	@Column(name = "POSITION_TYPE_CODE")
	private String positionTypeCode;		//位置类型
	@MyNotNull
	@Column(name = "PROBLEM_TYPE_CODE")
	private String problemTypeCode;		//问题类型
	@MyNotNull
	@Column(name = "PROBLEM_OPTION_ID")
	private String problemOptionId;		//问题选项ID
	@MyNotNull
	@Column(name = "REPORT_TIME")
	private Date reportTime;		//上报时间
	/**
	 * lng and lat are plain doubles here, not a LatLng as in RouteLatLng.
	 */
	@MyNotNull
	@Column(name = "LNG")
	private double lng;						//经度
	@MyNotNull
	@Column(name = "LAT")
	private double lat;						//纬度
	@Column(name = "OTHER_REMARK")
	private String otherRemark;				//其他说明
	@Column(name = "RECTIFICATION_PEOPLE_ID")
	private String rectificationPeopleId;		//整改人ID


	/**
	 * An int status; when the base-class check in initDownloadData reports it unset, it becomes
	 * DictValues.PROBLEM_PROCESS_STATUS_0.
	 */
	@MyNotNull
	@Column(name = "PROBLEM_PROCESS_STATUS")
	private int problemProcessStatus;		//处理状态
	/**
	 * isProblem, isRectification and isSupervise are ints, not booleans: initDownloadData writes 2
	 * into each one that the isNullBoolean_2 check reports unset, so code reading them must allow
	 * values other than 0 and 1.
	 */
	@MyNotNull
	@Column(name = "IS_PROBLEM")
	private int isProblem;		//是否问题
	@MyNotNull
	@Column(name = "IS_RECTIFICATION")
	private int isRectification;		//是否整改
	@MyNotNull
	@Column(name = "IS_SUPERVISE")
	private int isSupervise;		//是否督办

	@Column(name = "RECTIFICATION_ENDTIME")
	private Date rectificationEndTime;		//巡查关闭时间

	@Column(name = "RECTIFICATION_WARNTIME")
	private Date rectificationWarnTime;		//预警时间

	@Column(name = "RECTIFICATION_COMPLETE_TIME")
	private Date rectificationCompleteTime;		//完成时间
	@MyNotNull
	@Column(name = "BATCH_NO")
	private String batchNo;


	/**
	 * initDownloadData defaults it to 0 through isNullBoolean, not through the isNullBoolean_2
	 * check used for the flags above.
	 */
	@MyNotNull
	@Column(name = "IMMEDIATE_RECTIFICATION")
	private int immediateRectification;		//是否立即整改


	@Column(name = "FLOW_USER_ID")
	private String flowUserId;			//流程中用户id


	/**
	 * As an int field it starts at 0 on a new object, which its comment reads as the patrol side,
	 * until something sets it otherwise.
	 */
	@MyNotNull
	@Column(name = "HANDLE_SOURCE")
	private int handleSource;			//处理来源，0 巡河端


	@Column(name = "UPDATE_TIME")
	private Date updateTime;				//资料更新时间
	@Column(name = "UPDATE_BY")
	private String updateBy;				//资料更新操作人

	@MyNotNull
	@Column(name = "UPLOADED")
	private int noUpload;		//未上传

	private List<Field> fieldList;
	private List<String> sImageUrl;
	private List<String> mImageUrl;
	private List<String> eImageUrl;

	/**
	 * An in-memory name beside the persisted problemTypeCode, with no column of its own.
	 */
	private String problemTypeName;

	public int getIsSupervise() {
		return isSupervise;
	}

	public void setIsSupervise(int isSupervise) {
		this.isSupervise = isSupervise;
	}

	public Date getRectificationEndTime() {
		return rectificationEndTime;
	}

	public void setRectificationEndTime(Date rectificationEndTime) {
		this.rectificationEndTime = rectificationEndTime;
	}

	public Date getRectificationWarnTime() {
		return rectificationWarnTime;
	}

	public void setRectificationWarnTime(Date rectificationWarnTime) {
		this.rectificationWarnTime = rectificationWarnTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getIsProblem() {
		return isProblem;
	}

	public void setIsProblem(int isProblem) {
		this.isProblem = isProblem;
	}

	public int getIsRectification() {
		return isRectification;
	}

	public void setIsRectification(int isRectification) {
		this.isRectification = isRectification;
	}

	public int getImmediateRectification() {
		return immediateRectification;
	}

	public void setImmediateRectification(int immediateRectification) {
		this.immediateRectification = immediateRectification;
	}

	public int getProblemProcessStatus() {
		return problemProcessStatus;
	}

	public void setProblemProcessStatus(int problemProcessStatus) {
		this.problemProcessStatus = problemProcessStatus;
	}

	public List<Field> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<Field> fieldList) {
		this.fieldList = fieldList;
	}

	public List<String> getsImageUrl() {
		return sImageUrl;
	}

	public void setsImageUrl(List<String> sImageUrl) {
		this.sImageUrl = sImageUrl;
	}

	public List<String> getmImageUrl() {
		return mImageUrl;
	}

	public void setmImageUrl(List<String> mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public List<String> geteImageUrl() {
		return eImageUrl;
	}

	public void seteImageUrl(List<String> eImageUrl) {
		this.eImageUrl = eImageUrl;
	}

	public String getProblemTypeName() {
		return problemTypeName;
	}

	public void setProblemTypeName(String problemTypeName) {
		this.problemTypeName = problemTypeName;
	}

	public String getProblemSource() {
		return problemSource;
	}

	public void setProblemSource(String problemSource) {
		this.problemSource = problemSource;
	}

	public String getBelongToArea() {
		return belongToArea;
	}

	public void setBelongToArea(String belongToArea) {
		this.belongToArea = belongToArea;
	}

	public Date getStartPatrolTime() {
		return startPatrolTime;
	}

	public void setStartPatrolTime(Date startPatrolTime) {
		this.startPatrolTime = startPatrolTime;
	}

	public Date getEndPatrolTime() {
		return endPatrolTime;
	}

	public void setEndPatrolTime(Date endPatrolTime) {
		this.endPatrolTime = endPatrolTime;
	}

	public String getPatrolPeople() {
		return patrolPeople;
	}

	public void setPatrolPeople(String patrolPeople) {
		this.patrolPeople = patrolPeople;
	}

	/**
	 * Overrides DataEntity's id accessors so the base type reads and writes the ID key column.
	 */
	@Override
	public String getId() {
		return id;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	public String getRiverName() {
		return riverName;
	}
	public void setRiverName(String riverName) {
		this.riverName = riverName;
	}
	public String getRiverId() {
		return riverId;
	}
	public void setRiverId(String riverId) {
		this.riverId = riverId;
	}
	public String getRectificationPeopleId() {
		return rectificationPeopleId;
	}
	public void setRectificationPeopleId(String rectificationPeopleId) {
		this.rectificationPeopleId = rectificationPeopleId;
	}
	public Date getRectificationCompleteTime() {
		return rectificationCompleteTime;
	}
	public void setRectificationCompleteTime(Date rectificationCompleteTime) {
		this.rectificationCompleteTime = rectificationCompleteTime;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getPositionTypeCode() {
		return positionTypeCode;
	}

	public void setPositionTypeCode(String positionTypeCode) {
		this.positionTypeCode = positionTypeCode;
	}

	public String getProblemOptionId() {
		return problemOptionId;
	}

	public void setProblemOptionId(String problemOptionId) {
		this.problemOptionId = problemOptionId;
	}

	public String getProblemTypeCode() {
		return problemTypeCode;
	}

	public void setProblemTypeCode(String problemTypeCode) {
		this.problemTypeCode = problemTypeCode;
	}

	public String getOtherRemark() {
		return otherRemark;
	}

	public void setOtherRemark(String otherRemark) {
		this.otherRemark = otherRemark;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

	public int getNoUpload() {
		return noUpload;
	}

	public void setNoUpload(int noUpload) {
		this.noUpload = noUpload;
	}

	public String getFlowUserId() {
		return flowUserId;
	}

	public void setFlowUserId(String flowUserId) {
		this.flowUserId = flowUserId;
	}

	public int getHandleSource() {
		return handleSource;
	}

	public void setHandleSource(int handleSource) {
		this.handleSource = handleSource;
	}

	/**
	 * UPLOADED becomes 1 on every call, while each status field changes only when its base-class
	 * check reports it unset, so values that pass those checks are kept as they are.
	 */
	@Override
	public void initDownloadData() {
		setNoUpload(1);
		// immediateRectification goes through isNullBoolean, while the next three go through
		// isNullBoolean_2, and their defaults differ: 0 here, 2 for those three.
		if(isNullBoolean(immediateRectification)){
			setImmediateRectification(0);
		}
		if(isNullBoolean_2(isProblem)){
			setIsProblem(2);
		}
		if(isNullBoolean_2(isRectification)){
			setIsRectification(2);
		}
		if(isNullBoolean_2(isSupervise)){
			setIsSupervise(2);
		}
		// The default comes from the DictValues constant rather than a literal, so it follows that
		// constant if the constant changes.
		if(isProblemProcessStatusNull(problemProcessStatus)){
			setProblemProcessStatus(DictValues.PROBLEM_PROCESS_STATUS_0);
		}

	}

	public String getProblemSourceName() {
		return problemSourceName;
	}

	public void setProblemSourceName(String problemSourceName) {
		this.problemSourceName = problemSourceName;
	}

}
