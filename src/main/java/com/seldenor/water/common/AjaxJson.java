/*
 * Holds the server's common reply: a success flag, a message, a string-to-string body map and an
 * untyped object, all filled through the setters.
 */
package com.seldenor.water.common;

import java.util.Map;

/**
 * 服务器返回的统一结果，由fastjson解析
 */
public class AjaxJson {

	private boolean success;
	private String msg;
	private Map<String, String> body;
	/**
	 * Typed as Object, so callers must cast or re-parse the payload themselves.
	 */
	private Object object;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Map<String, String> getBody() {
		return body;
	}

	public void setBody(Map<String, String> body) {
		this.body = body;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
