// Stand-in for the AMap SDK's LocationManagerProxy: hands the host's last known Android location to the listener, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> updates = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy(Context context) {
		this.context = context;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * The provider and minDistance arguments are ignored, and the listener gets the newest cached
	 * fix again at least every second even if it has not moved, whereas AMap works out fresh
	 * positions and uses minDistance to filter them.
	 */
	public void requestLocationUpdates(String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				Location last = lastKnownLocation(context);
				if (last != null) {
					listener.onLocationChanged(new AMapLocation(last));
				}
				if (updates.get(listener) == this) {
					handler.postDelayed(this, Math.max(minTime, 1000));
				}
			}
		};
		updates.put(listener, r);
		handler.post(r);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable r = updates.remove(listener);
		if (r != null) {
			handler.removeCallbacks(r);
		}
	}

	public void destory() {
		for (Runnable r : updates.values()) {
			handler.removeCallbacks(r);
		}
		updates.clear();
	}

	/** The newest last known location of any provider, or null. */
	static Location lastKnownLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String p : lm.getAllProviders()) {
			try {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (RuntimeException e) {
				// no permission or provider gone: skip it
			}
		}
		return best;
	}
}
