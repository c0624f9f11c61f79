/*
 * Describes one ArcGIS map service: its URL, display name, the feature attributes used for id and
 * area, and the attributes to display, all fixed at construction.
 */
package com.seldenor.water.business.map.entity;

import java.util.List;

/**
 * ArcGis地图服务
 */
public class MapServerUrl {

	private String id;
	private String url;				//服务路径
	private String name;			//显示名称
	private String idKey;			//要素id字段
	private String areaKey;			//区划字段
	private List<String> valueKey;	//显示字段

	public MapServerUrl(String id, String url, String name, String idKey, String areaKey, List<String> valueKey) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.idKey = idKey;
		this.areaKey = areaKey;
		// The list is stored as passed, not copied, so later changes by the caller show through
		// getValueKey.
		this.valueKey = valueKey;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getIdKey() {
		return idKey;
	}

	public String getAreaKey() {
		return areaKey;
	}

	public List<String> getValueKey() {
		return valueKey;
	}
}
