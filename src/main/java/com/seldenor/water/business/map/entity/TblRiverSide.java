/*
 * xUtils-mapped row of tbl_river_side holding one river management boundary: river code, name,
 * area level and the boundary polygon as an ArcGIS JSON string. All five fields are @MyNotNull, so
 * checkNull names any left null. ID is the primary key, and getId and setId override the
 * DataEntity accessors to read and write it.
 */
package com.seldenor.water.business.map.entity;

import com.seldenor.water.common.DataEntity;
import com.seldenor.water.utils.MyNotNull;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 河道管理范围边界Entity
 */
@Table(name = "tbl_river_side")
public class TblRiverSide extends DataEntity<TblRiverSide> {
	private static final long serialVersionUID = 1L;
	@MyNotNull
	@Column(name = "ID", isId = true)
	private String id;
	@MyNotNull
	@Column(name = "RIVER_CODE")
	private String riverCode;
	@MyNotNull
	@Column(name = "AREA_LEVEL")
	private String areaLevel;
	@MyNotNull
	@Column(name = "RIVER_NAME")
	private String riverName;
	/**
	 * ArcGis的面要素JSON，{"rings":[[[x,y],...]]}，墨卡托坐标
	 */
	@MyNotNull
	@Column(name = "GEOMETRY")
	private String geometry;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getRiverCode() {
		return riverCode;
	}

	public void setRiverCode(String riverCode) {
		this.riverCode = riverCode;
	}

	public String getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	public String getRiverName() {
		return riverName;
	}

	public void setRiverName(String riverName) {
		this.riverName = riverName;
	}

	public String getGeometry() {
		return geometry;
	}

	public void setGeometry(String geometry) {
		this.geometry = geometry;
	}

	/**
	 * Empty because downloaded boundary rows need no local fields set.
	 */
	@Override
	public void initDownloadData() {

	}
}
