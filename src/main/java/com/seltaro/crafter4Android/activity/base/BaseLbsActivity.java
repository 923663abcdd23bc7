/*
 * Base class for screens that need a location fix. It owns a LocationUtil built with this activity
 * as both context and listener, and it sorts each location callback into a success or failure call
 * that subclasses implement. It stops locating when the activity is destroyed.
 */
package com.seltaro.crafter4Android.activity.base;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.seltaro.crafter4Android.utils.LocationUtil;

/**
 * 需要定位的Activity基类: 打开时开始定位, 结果交给 onLocationSuccess / onLocationFailure
 */
public abstract class BaseLbsActivity extends BaseActivity implements AMapLocationListener {

	private LocationUtil locationUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationUtil = new LocationUtil(this, this);
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// An error code of 0 counts as success. A non-null result with any other code passes that
		// code and its message on, and a null result is reported as code -1 with a fixed message.
		if (aLocation != null && aLocation.getErrorCode() == 0) {
			onLocationSuccess(aLocation);
		} else if (aLocation != null) {
			onLocationFailure(aLocation.getErrorCode(), aLocation.getErrorInfo());
		} else {
			onLocationFailure(-1, "定位失败");
		}
	}

	@Override
	protected void onDestroy() {
		// Stopped here so that locating does not outlive the activity.
		locationUtil.onStopLocation();
		super.onDestroy();
	}

	/** 定位成功 */
	protected abstract void onLocationSuccess(AMapLocation aLocation);

	/** 定位失败 */
	protected abstract void onLocationFailure(int errorCode, String errorMsg);
}
