/*
 * Routes card-reader driver calls to one of two backends, chosen on every call by
 * Property.ZHONGDUANLEIXING: JNIInterface when it equals "S67", otherwise QDLink. Each method
 * builds a fresh backend object per call, so no backend instance is kept between start, stop and
 * the reads.
 */
package com.prilalix.qdpayplugin.ui.view;

import com.prilalix.adx.GXQ.QDLink;
import com.prilalix.gxqic.JNIInterface;
import com.prilalix.qdpayplugin.net.newnet.Property;

public class IMPLQDDriver implements IQDDriver {


	public void start(Object mainThread) {
		if(Property.ZHONGDUANLEIXING.equals("S67")){
			JNIInterface qdLink		= new JNIInterface();
			qdLink.start(mainThread);
		}else{
			QDLink qdLink		= new QDLink();
			qdLink.start();
		}
	}

	public void stop() {
		if(Property.ZHONGDUANLEIXING.equals("S67")){
			JNIInterface qdLink		= new JNIInterface();
			qdLink.stop();
		}else{
			QDLink qdLink		= new QDLink();
			qdLink.stop();
		}
	}

	/**
	 * On the "S67" path no backend is queried, and the result is an empty string.
	 */
	public String getDeviceInfo() {
		String DeviceInfo = "";
		if(Property.ZHONGDUANLEIXING.equals("S67")){
			DeviceInfo = "";
		}else{
			QDLink qdLink		= new QDLink();
			DeviceInfo	= qdLink.getDeviceInfo();
		}
		return DeviceInfo;
	}

	/**
	 * Ignores the terminal type and always uses JNIInterface, passing every argument through
	 * unchanged.
	 */
	public String getTrackData(long timeOut, String transDate, String transTime,
			double transAmount, double transAmountBackUp, String transType,
			String autoTransFlag, String aidInfo, boolean enableICFirst,
			boolean enableFallBack) {
		JNIInterface qdLink		= new JNIInterface();
		return qdLink.getTrackData(timeOut, transDate, transTime,
				transAmount, transAmountBackUp, transType,
				autoTransFlag, aidInfo, enableICFirst, enableFallBack);
	}

	public String getEncData(String pin) {
		String encData = "";
		if(Property.ZHONGDUANLEIXING.equals("S67")){
			JNIInterface qdLink		= new JNIInterface();
			encData	= qdLink.getEncData(pin);
		}else{
			QDLink qdLink		= new QDLink();
			encData	= qdLink.getEncData(pin);
		}
		return encData;
	}

	/**
	 * Always uses QDLink, whatever the terminal type.
	 */
	@Override
	public String getTrackData1(long timeout) {
		QDLink qdLink		= new QDLink();
		return qdLink.getTrackData(timeout);
	}

}
