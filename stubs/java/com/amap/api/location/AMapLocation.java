// Stand-in for the AMap SDK's AMapLocation: the host's Android location, with a place description under "desc" in its extras.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
		Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
		extras.putString("desc", getLatitude() + "," + getLongitude());
		setExtras(extras);
	}
}
