/*
 * Region-selection screen built on the location base activity. Here the view, data, listener,
 * click and location callbacks all have empty bodies. So this class only supplies its layout and
 * turns shake feedback on and off with the resume and pause cycle.
 */
package com.seltaro.crafter4Android.activity;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseLbsActivity;
import com.seltaro.crafter4Android.utils.XUtils;

/**
 * 用户地区选择
 */
public class ActivityLocation extends BaseLbsActivity {

	/**
	 * A fixed city name, and a flag that starts as true.
	 */
	final String specialCity = "北京";
	boolean isBeiJing = true;
	private AMapLocation aMapLocation;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_select_city;
	}

	@Override
	protected void onInitView() {

	}

	@Override
	protected void onInitData() {
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onRegistReceiver() {
	}

	@Override
	protected void onUnRegistReceiver() {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	protected void onLocationSuccess(AMapLocation aLocation) {
	}

	@Override
	protected void onLocationFailure(int errorCode, String errorMsg) {
	}

	
	@Override
	protected void onResume() {
		// Shake feedback is registered on resume and paired with the unregister call in onPause.
		super.onResume();
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
