/*
 * River section a user patrols, with its id, name and area level. Each field is @MyNotNull, so
 * BaseEntity.checkNull names any left null. It has no table or column annotations, unlike the
 * table entities.
 */
package com.seldenor.water.business.map.entity;

import com.seldenor.water.common.BaseEntity;
import com.seldenor.water.utils.MyNotNull;

/**
 * 用户负责巡视的河段
 */
public class MasterRiver extends BaseEntity<MasterRiver> {
	private static final long serialVersionUID = 1L;
	@MyNotNull
	private String riverId;
	@MyNotNull
	private String riverName;
	@MyNotNull
	private String areaLevel;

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

	public String getAreaLevel() {
		return areaLevel;
	}

	public void setAreaLevel(String areaLevel) {
		this.areaLevel = areaLevel;
	}

	/**
	 * Nothing needs setting after download, so this hook is empty.
	 */
	@Override
	public void initDownloadData() {

	}
}
