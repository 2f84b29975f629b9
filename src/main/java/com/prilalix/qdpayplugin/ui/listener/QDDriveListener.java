/*
 * Callback for card swipe input that receives raw track data with a status, a serial number,
 * integer codes and parsed swipe fields.
 */
package com.prilalix.qdpayplugin.ui.listener;

public interface QDDriveListener {

	public void setTrackData(String trackData,int track_status);
	public void setSerialNumber(String serialnumber);
	public void sendMessage(int code);
	
	void setSwipeData(String track1, String track2, String track3,String cardNo, String expiry, String service_code);
}
