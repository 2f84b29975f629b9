package com.cn.cyderia.entities;

import com.cn.cyderia.model.ContactItem;

import java.util.List;

/**
 * 通讯录实体
 */
public class ContactEntities {
	
	/**
	 * Shared static list that is set, read and cleared from anywhere in the process.
	 */
	private static List<ContactItem> mList;
	/**设置通讯录实体*/
	public static void setContactItemList(List<ContactItem> value) {
		ContactEntities.mList = value;
	}
	
	/**返回通讯录实体*/
	public static List<ContactItem> getContactItemList() {
		return mList;
	}
	
	/**重置通讯录实体*/
	public static void reMove() {
		// Empties the very list passed to setContactItemList, so every holder sees it emptied.
		// Does nothing if no list was set.
		if (mList != null) {
			mList.clear();
		}
	}
	
}
