/*
 * Callback that receives all parsed swipe fields, plus a request to delete a number.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDSwipeProcessViewListener {

	public void setAllData(String track1,String track2,String track3,String cardNo,String expiry,String service_code);
	public void delteElfinNo();
}
