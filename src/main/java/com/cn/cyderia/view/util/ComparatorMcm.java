/*
 * Orders message-center items by show index ascending, then by title; arguments other than
 * MsgCenterModel cause ClassCastException.
 */
package com.cn.cyderia.view.util;

import com.cn.cyderia.model.MsgCenterModel;

import java.util.Comparator;

public class ComparatorMcm implements Comparator {

	@Override
	public int compare(Object msg1, Object msg2) {
		MsgCenterModel myMsg1 = (MsgCenterModel) msg1;
		MsgCenterModel myMsg2 = (MsgCenterModel) msg2;
		
		// Show indexes are compared as numbers.
		int flag = Integer.compare(myMsg1.getShowindex(), myMsg2.getShowindex());
		
		if (flag == 0) {
			
			// Ties fall back to the titles' natural String order.
			return myMsg1.getTitle().compareTo(myMsg2.getTitle());
			
		}else {
			
			return flag;
			
		}
	}

}
