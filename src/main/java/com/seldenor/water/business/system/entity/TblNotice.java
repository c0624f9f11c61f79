/*
 * xUtils-mapped notice row in tbl_notice with title, content and release time. All four fields are
 * @MyNotNull, so checkNull names any left null.
 */
package com.seldenor.water.business.system.entity;

import com.seldenor.water.common.BaseEntity;
import com.seldenor.water.utils.MyNotNull;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通知公告Entity
 */
@Table(name = "tbl_notice")
public class TblNotice extends BaseEntity<TblNotice> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "TITLE")
	private String title;		//标题
	@MyNotNull
	@Column(name = "CONTENT")
	private String content;		//内容
	/**
	 * The Java name releaseTime and the column name TIME differ.
	 */
	@MyNotNull
	@Column(name = "TIME")
	private Date releaseTime;		//发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(Date releaseTime) {
		this.releaseTime = releaseTime;
	}

	/**
	 * No local fields need setting after download, so the hook is empty.
	 */
	@Override
	public void initDownloadData() {

	}
}
