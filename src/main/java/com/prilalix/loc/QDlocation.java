/*
 * Holds one Baidu LocationClient and the latest fix it delivered. startBaiduLocation builds a
 * client with a 5000 ms scan span, starts it and registers a QDLocationListener. The listener
 * writes bdlocation and loccationcount and calls stopBaiduLocation on the third fix. That call
 * stops the client, zeroes the count and drops the client, so the next start builds a new one.
 */
package com.prilalix.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class QDlocation {
	public static QDlocation instance;
	private LocationClient mLocationClient = null;
	
	public static QDlocation getInstance() {
		if (instance == null) {
			instance = new QDlocation();
		}
		return instance;
	}
	BDLocation bdlocation = null;
	/**
	 * Null until the first fix arrives. Stopping keeps the last fix.
	 */
	public BDLocation getBDLocation() {
		return bdlocation;
	}
	
	public LocationClient getLocationClient() {
		return mLocationClient;
	}
	int loccationcount = 0;
	public void startBaiduLocation(Context context) {
		
		// Setup is skipped only while a started client exists; a client that exists but is not
		// started is replaced.
		if (mLocationClient == null || !mLocationClient.isStarted()) {
			mLocationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.disableCache(true);
			option.setOpenGps(true);
			option.setCoorType("gcj02");
			option.setPriority(2);
			option.setProdName("qd");
			option.setPoiNumber(5);
			option.setPoiDistance(1000);
			option.setPoiExtraInfo(false);
			option.setAddrType("all");
			option.setScanSpan(5000);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			
			mLocationClient
					.registerLocationListener(new QDLocationListener(this));
		}
	}
	
	public void stopBaiduLocation(){
		if(mLocationClient!=null){
			try{
				mLocationClient.stop();
				
				loccationcount = 0;
				mLocationClient = null;
			}catch(Exception e){
				
			}
			
			
		}
	}

}
