/*
 * Base for entities. Subclasses supply a hook run after download, and checkNull uses reflection to
 * reject an instance whose @MyNotNull fields are null. Three int helpers treat codes outside a
 * fixed range as unset.
 */
package com.seldenor.water.common;

import com.seldenor.water.exception.MyException;
import com.seldenor.water.utils.MyNotNull;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Entity支持类
 */
public abstract class BaseEntity<T> implements Serializable {

	/**
	 * 下载数据后初始化本地字段
	 */
	public abstract void initDownloadData();

	/**
	 * 核验标注了MyNotNull的字段（含父类），有空值则抛出异常并列出字段名
	 */
	public void checkNull() throws MyException {
		List<String> nullFields = new ArrayList<>();
		// Walks from the runtime class up through its superclasses and stops before Object, so
		// subclass fields are checked first.
		for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!field.isAnnotationPresent(MyNotNull.class)) {
					continue;
				}
				field.setAccessible(true);
				try {
					// field.get boxes primitive values, so an int or double field is never null
					// here.
					if (field.get(this) == null) {
						nullFields.add(field.getName());
					}
				} catch (IllegalAccessException e) {
					throw new MyException(e.getMessage());
				}
			}
		}
		if (!nullFields.isEmpty()) {
			// A TblTask missing userId and riverId gives a message such as TblTask[userId,
			// riverId] followed by TAG_NULL; the order follows getDeclaredFields.
			throw new MyException(getClass().getSimpleName() + nullFields + MyException.TAG_NULL);
		}
	}

	/**
	 * 0/1以外的值为未设置
	 */
	protected boolean isNullBoolean(int value) {
		return value != 0 && value != 1;
	}

	/**
	 * 0/1/2以外的值为未设置
	 */
	protected boolean isNullBoolean_2(int value) {
		return value < 0 || value > 2;
	}

	/**
	 * 处理状态0-6以外的值为未设置
	 */
	protected boolean isProblemProcessStatusNull(int value) {
		return value < 0 || value > 6;
	}
}
