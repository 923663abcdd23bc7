/*
 * Account binding screen that only sets its layout and turns shake feedback on while in the
 * foreground; every setup hook and onClick has an empty body, so no view in the layout responds to
 * taps from this class.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.XUtils;

/**************************************************
* @说明   第三方账户绑定
**************************************************
*/
public class ActivityAccountBind extends BaseActivity{

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_account_bind;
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
		// This call is paired with the unregister in onPause, so the shake listener never outlives
		// the visible screen.
		XUtils.registerFeedbackShake(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}

}
