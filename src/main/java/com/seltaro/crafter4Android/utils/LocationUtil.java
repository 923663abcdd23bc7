/*
 * Starts AMap location updates as soon as it is constructed, forwards every callback to the
 * caller's listener, and caches the latest AMapLocation for getLocation. A one-shot Timer stops
 * updates after timeout ms if no AMapLocation has arrived by then; once one has, updates continue
 * until onStopLocation is called.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUtil {
	private LocationManagerProxy locationManagerProxy;
	private Timer timer;
	/**
	 * Milliseconds to wait for a first fix: 12000, i.e. 12 seconds.
	 */
	private long timeout = 12000;
	/**
	 * Written by the location callback and read from the Timer thread, hence volatile.
	 */
	private volatile AMapLocation location;
	private AMapLocationListener listener;

	@SuppressWarnings("deprecation")
	public LocationUtil(Context context, final AMapLocationListener lis) {
		listener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLocation) {
				// Cached before forwarding, so getLocation already returns it inside the caller's
				// callback.
				location = amapLocation;
				lis.onLocationChanged(amapLocation);
			}

			@Override
			public void onLocationChanged(Location loc) {
				lis.onLocationChanged(loc);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				lis.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				lis.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				lis.onProviderDisabled(provider);
			}
		};
		locationManagerProxy = LocationManagerProxy.getInstance(context);
		locationManagerProxy.requestLocationData(
				"lbs", 2000, 10, listener);
		start();
	}

	public AMapLocation getLocation() {
		return location;
	}

	public void onStopLocation() { 
		// Nulling the proxy makes repeated calls, from the caller or the timer, do nothing.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(listener);
			locationManagerProxy.destory();
		}
		locationManagerProxy = null;
	}

	private void start() {

		timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the main thread; the Timer is cancelled
				// after this single run.
				if (location == null) {
					onStopLocation();
				}
				timer.cancel();
				timer = null;
			}
		}, timeout);
	}
}
