/*
 * Mutable bean for one feature of a map service layer, holding its id, layer name, description
 * text and a longitude and latitude pair as doubles.
 */
package com.seldenor.water.business.map.entity;

/**
 * 地图服务图层中的一个要素
 */
public class MapItem {

	private String id;
	private String name;		//图层名
	private String content;		//要素说明
	/**
	 * Both coordinates stay 0.0 until set, and no setter checks their range.
	 */
	private double longitude;
	private double latitude;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
