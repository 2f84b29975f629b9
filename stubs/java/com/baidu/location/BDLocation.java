// Stand-in for the Baidu location SDK's BDLocation: the host's Android location.
package com.baidu.location;

import android.location.Location;

public class BDLocation extends Location {
	public BDLocation(Location location) {
		super(location);
	}
}
