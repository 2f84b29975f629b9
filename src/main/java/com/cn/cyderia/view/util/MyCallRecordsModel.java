/*
 * Holds one call record as four strings (name, number, date and status) with plain getters and
 * setters and no checks; every field starts as null.
 */
package com.cn.cyderia.view.util;

/**
 * 通话记录一条（状态 in/out/miss）
 */
public class MyCallRecordsModel {
	private String CallName;
	private String Callnumber;
	private String Calldate;
	/**
	 * Status is free text; nothing here limits its values.
	 */
	private String Callstatus;

	public String getCallName() {
		return CallName;
	}

	public void setCallName(String callName) {
		CallName = callName;
	}

	public String getCallnumber() {
		return Callnumber;
	}

	public void setCallnumber(String callnumber) {
		Callnumber = callnumber;
	}

	public String getCalldate() {
		return Calldate;
	}

	public void setCalldate(String calldate) {
		Calldate = calldate;
	}

	public String getCallstatus() {
		return Callstatus;
	}

	public void setCallstatus(String callstatus) {
		Callstatus = callstatus;
	}
}
