/*
 * Declares the card-reader driver operations that QDDriverFactory hands out and IMPLQDDriver
 * implements: lifecycle, device info, track-data reads and PIN encryption.
 */
package com.prilalix.qdpayplugin.ui.view;

public interface IQDDriver {
	public void start(Object mainThread);

	public void stop();

	public String getDeviceInfo();

	public String getTrackData(long timeOut, String transDate,
			String transTime, double transAmount, double transAmountBackUp,
			String transType, String autoTransFlag, String aidInfo,
			boolean enableICFirst, boolean enableFallBack);
	
	public String getTrackData1(long timeout);
	
	public String getEncData(String pin);
}
