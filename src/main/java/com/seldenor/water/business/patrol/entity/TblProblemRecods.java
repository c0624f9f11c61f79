/*
 * Holds one handling record of a problem: problemId, reason, handlerPersion and
 * handlerPersionName, handlerTime as a Date, and handlerType and handlerStatus as Strings. Unlike
 * the table entities beside it, it extends nothing and has no xUtils or fastjson annotations, so
 * those annotations do not map it to a local table.
 */
package com.seldenor.water.business.patrol.entity;

import java.util.Date;

public class TblProblemRecods {


	private static final long serialVersionUID = 1L;
	private String problemId;
	private String reason;
	private String handlerPersion;
	private String handlerPersionName;
	private Date handlerTime;
	/**
	 * Type and status are free Strings, so this class checks no value range for them.
	 */
	private String handlerType;
	private String handlerStatus;
	  
	public String getProblemId() {
		return problemId;
	}
	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getHandlerPersion() {
		return handlerPersion;
	}
	public void setHandlerPersion(String handlerPersion) {
		this.handlerPersion = handlerPersion;
	}
	public String getHandlerPersionName() {
		return handlerPersionName;
	}
	public void setHandlerPersionName(String handlerPersionName) {
		this.handlerPersionName = handlerPersionName;
	}
	public Date getHandlerTime() {
		return handlerTime;
	}
	public void setHandlerTime(Date handlerTime) {
		this.handlerTime = handlerTime;
	}
	public String getHandlerType() {
		return handlerType;
	}
	public void setHandlerType(String handlerType) {
		this.handlerType = handlerType;
	}
	public String getHandlerStatus() {
		return handlerStatus;
	}
	public void setHandlerStatus(String handlerStatus) {
		this.handlerStatus = handlerStatus;
	}
	
	
}
