/*
 * Receives each Baidu location fix, stores it on the shared QDlocation as the latest fix and
 * counts it. Once the count reaches three it stops the client, which also resets the count.
 */
package com.prilalix.loc;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class QDLocationListener implements BDLocationListener {

	final QDlocation qdLocation;

	QDLocationListener(QDlocation qdLocation) {
		this.qdLocation = qdLocation;
	}

	@Override
	public void onReceiveLocation(BDLocation bdlocation) {
		qdLocation.bdlocation = bdlocation;
		qdLocation.loccationcount += 1;
		// stop locating after three fixes have been received
		if(qdLocation.loccationcount >= 3){
          qdLocation.stopBaiduLocation();
        }
		
	}
	@Override
	public void onReceivePoi(BDLocation location) {
	}

}
