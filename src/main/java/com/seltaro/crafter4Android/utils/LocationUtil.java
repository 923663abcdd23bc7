package com.seltaro.crafter4Android.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUtil {
	private LocationManagerProxy locationManagerProxy;
	private Timer timer;
	private long timeout = 12000;
	private AMapLocation location;
	private AMapLocationListener listener;

	@SuppressWarnings("deprecation")
	public LocationUtil(Context context, AMapLocationListener lis) {
		listener = lis;
		locationManagerProxy = LocationManagerProxy.getInstance(context);
		locationManagerProxy.requestLocationData(
				"lbs", 2000, 10, lis);
		start();
	}

	public AMapLocation getLocation() {
		return location;
	}

	public void onStopLocation() { 
		// A second call finds the proxy null and only clears it again.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(listener);
			locationManagerProxy.destory();
		}
		locationManagerProxy = null;
	}

	private void start() {

		timer = new Timer();

		// Fires once, after timeout (12 s); updates are stopped only if no location was stored by
		// then.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (location == null) {
					onStopLocation();
				}
				timer.cancel();
				timer = null;
			}
		}, timeout);
	}
}
