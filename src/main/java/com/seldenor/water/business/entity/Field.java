/*
 * Holds one label and value pair for a details page row; only the constructor sets them.
 */
package com.seldenor.water.business.entity;

/**
 * 详情页显示的一项：标签与值
 */
public class Field {

	private String label;
	private String value;

	public Field(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
