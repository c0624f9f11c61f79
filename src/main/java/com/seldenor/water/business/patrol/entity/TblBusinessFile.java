/*
 * xUtils-mapped attachment row in tbl_business_file. businessId links it to either a problem or a
 * patrol batch, and businessType tells which. Each row also carries its sort order, upload state,
 * local path, server file id and display tag.
 */
package com.seldenor.water.business.patrol.entity;

import com.seldenor.water.common.DataEntity;
import com.seldenor.water.utils.MyNotNull;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 业务附件Entity（问题照片、巡河批次附件）
 */
@Table(name = "tbl_business_file")
public class TblBusinessFile extends DataEntity<TblBusinessFile> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "BUSINESS_ID")
	private String businessId;		//业务id：问题id或巡河批次号
	@MyNotNull
	@Column(name = "BUSINESS_TYPE")
	private String businessType;		//0 问题开始，10 问题处理中，11 问题结束，3 巡河批次
	@MyNotNull
	@Column(name = "ORDER_NO")
	private int orderNo;		//排序
	/**
	 * The Java field noUpload maps to column UPLOADED. Because it is a primitive, it starts at 0
	 * and checkNull never reports it.
	 */
	@MyNotNull
	@Column(name = "UPLOADED")
	private int noUpload;		//已上传1，未上传0
	@Column(name = "ADDRESS")
	private String address;		//本地文件路径
	@Column(name = "FILE_ID")
	private String fileId;		//服务器附件id
	@Column(name = "TAG")
	private String tag;		//显示名称

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public int getNoUpload() {
		return noUpload;
	}

	public void setNoUpload(int noUpload) {
		this.noUpload = noUpload;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void initDownloadData() {
		// Rows fetched from the server get 1, the value the column comment gives for uploaded.
		// Rows built locally keep the default 0.
		setNoUpload(1);
	}
}
