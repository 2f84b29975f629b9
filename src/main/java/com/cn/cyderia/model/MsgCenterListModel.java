/*
 * Wraps a message list reply with success flag, message, count and the messages; IsSuccess and
 * Count can be set, but this class offers no getters for them.
 */
package com.cn.cyderia.model;

import java.util.ArrayList;

/**
 * 消息中心列表（GetMsgList）
 */
public class MsgCenterListModel {
	private boolean IsSuccess;
	private String Msg;
	private int Count;
	private ArrayList<MsgCenterModel> List;

	public void setIsSuccess(boolean isSuccess) {
		this.IsSuccess = isSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		this.Msg = msg;
	}

	public void setCount(int count) {
		this.Count = count;
	}

	public ArrayList<MsgCenterModel> getList() {
		return List;
	}

	public void setList(ArrayList<MsgCenterModel> list) {
		this.List = list;
	}
}
