// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span steers the stand-in client; the other options belong to the Baidu service.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean disable) {
	}

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored, so fixes stay in WGS-84 instead of the coordinate type named here.
	 */
	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setAddrType(String addrType) {
	}
}
