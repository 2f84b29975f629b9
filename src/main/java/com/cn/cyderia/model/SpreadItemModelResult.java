/*
 * Carries one answer about invited friends: a success flag, a message, a count and the list of
 * entries.
 */
package com.cn.cyderia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpreadItemModelResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean IsSuccess = false;
    private String Msg = "";
	private int DataCount = 0;
	/**
	 * Starts as an empty list, so getDataList never returns null unless setDataList is given null.
	 * DataCount is set on its own and is not derived from the list size.
	 */
	private ArrayList<InvitedFriendsModel> DataList = new ArrayList<InvitedFriendsModel>();

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public int getDataCount() {
		return DataCount;
	}

	public void setDataCount(int dataCount) {
		DataCount = dataCount;
	}

	public ArrayList<InvitedFriendsModel> getDataList() {
		return DataList;
	}

	public void setDataList(ArrayList<InvitedFriendsModel> dataList) {
		DataList = dataList;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}
	
	
}
