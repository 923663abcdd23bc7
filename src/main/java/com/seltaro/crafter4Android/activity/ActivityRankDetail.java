/*
 * Screen whose layout id is 0 and whose view, data, listener, click and receiver hooks all have
 * empty bodies. Its only behaviour is registering shake feedback through XUtils in onResume and
 * unregistering it in onPause.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;

import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.XUtils;

public class ActivityRankDetail extends BaseActivity{

	@Override
	protected int getActivityLayout() {
		return 0;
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
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(this);
}
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
}
}
