/*
 * Generates random primary keys as 32-character hexadecimal UUID strings.
 */
package com.seldenor.water.common;

import java.util.UUID;

/**
 * 主键生成
 */
public class IdGen {

	/**
	 * 32位的随机UUID，不含"-"
	 */
	public static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
