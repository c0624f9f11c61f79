/*
 * Gives entities a string id, filled by IdGen.uuid() before insertion.
 */
package com.seldenor.water.common;

/**
 * 数据Entity类
 *
 */
public abstract class DataEntity<T> extends BaseEntity<T> {

	public abstract String getId();

	public abstract void setId(String id);

	public void preInsert() {
		setId(IdGen.uuid());
	}
}
