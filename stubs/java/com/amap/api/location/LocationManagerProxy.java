package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's location manager (a device, not rebuilt). The position comes from the system
 * property amap.location, "latitude,longitude", e.g. -Damap.location=39.9042,116.4074.
 * Without it, or when it can't be read, the listener gets a location with error code 12 (no fix).
 * Each request is answered once, on the main thread.
 */
public class LocationManagerProxy {
	public static final String PROPERTY = "amap.location";
	public static final int ERROR_NO_FIX = 12;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(read(provider));
				}
			}
		});
	}

	static AMapLocation read(String provider) {
		String value = System.getProperty(PROPERTY);
		String[] parts = value == null ? new String[0] : value.split(",");
		try {
			AMapLocation location = new AMapLocation(provider, 0, null);
			location.setLatitude(Double.parseDouble(parts[0].trim()));
			location.setLongitude(Double.parseDouble(parts[1].trim()));
			location.setTime(System.currentTimeMillis());
			return location;
		} catch (RuntimeException e) {
			return new AMapLocation(provider, ERROR_NO_FIX, "no location: set " + PROPERTY);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
	}
}
