/*
 * Tabbed event screen built on BaseTabActivity. It supplies the tab titles from the activity_event
 * string array, asks for tabs that do not stretch, and gives no top title. Receiver registration
 * and unregistration go straight to the base class, and shake feedback follows the same onResume
 * and onPause pairing as the other screens.
 */
package com.seltaro.crafter4Android.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseTabActivity;
import com.seltaro.crafter4Android.utils.XUtils;

/**************************************************
 * @说明 活动标签页
 **************************************************
 */
public class ActivityActivity extends BaseTabActivity {

	@Override
	protected boolean getTabShouldExpand() {
		return false;
	}

	@Override
	protected String getTopTitle() {
		return null;
	}

	@Override
	protected String[] getPageTitles() {
		return getResources().getStringArray(R.array.activity_event);
	}

	@Override
	protected Fragment getAdapterContent(int position) {
		return null;
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
	}

	@Override
	protected void onRegistReceiver() {
		super.onRegistReceiver();
	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and released in onPause, so shaking only triggers feedback while these
		// tabs are visible.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
