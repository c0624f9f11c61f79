/*
 * xUtils-mapped dictionary row in sys_dict that pairs a stored value with its display label within
 * a dictionary type. All four columns are @MyNotNull, so checkNull names any left null.
 */
package com.seldenor.water.business.system.entity;

import com.seldenor.water.common.BaseEntity;
import com.seldenor.water.utils.MyNotNull;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 字典Entity
 */
@Table(name = "sys_dict")
public class SysDict extends BaseEntity<SysDict> {

	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "TYPE")
	private String type;		//字典类型
	@MyNotNull
	@Column(name = "VALUE")
	private String value;		//字典值
	@MyNotNull
	@Column(name = "LABEL")
	private String label;		//显示名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Empty because downloaded dictionary rows need no local fields.
	 */
	@Override
	public void initDownloadData() {

	}
}
