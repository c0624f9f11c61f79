/*
 * Mutable bean for one layer of a map service, keyed by a combined id.
 */
package com.seldenor.water.business.map.entity;

/**
 * 地图服务的图层
 */
public class MapLayer {

	/**
	 * Callers build this value; the class never joins or splits it, so it must be kept consistent
	 * with elementId.
	 */
	private String id;			//地图服务id_图层id
	private String elementId;	//图层id
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
