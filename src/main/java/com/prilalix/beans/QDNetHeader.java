/*
 * A single header stored as a key and value pair of strings, set and read through the accessors
 * without any checks.
 */
package com.prilalix.beans;

/**
 * 报头信息
 */
public class QDNetHeader {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
