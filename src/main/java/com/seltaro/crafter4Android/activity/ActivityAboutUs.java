/*
 * Shows a static about screen: a title bar, a body text from a string resource passed through
 * SGKTextUtil.ToDBC before display, and a back button that acts like the system back key. Shake
 * feedback from XUtils is registered in onResume and released in onPause, so it is active only
 * while this screen is in the foreground.
 */
package com.seltaro.crafter4Android.activity;

import android.view.View;
import android.widget.TextView;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseActivity;
import com.seltaro.crafter4Android.utils.SGKTextUtil;
import com.seltaro.crafter4Android.utils.XUtils;

/**************************************************
 * @说明 关于我们
 **************************************************
 */
public class ActivityAboutUs extends BaseActivity {

	TextView text;

	@Override
	protected int getActivityLayout() {
		return R.layout.sgk_activity_about_us;
	}

	@Override
	protected void onInitView() {
		((TextView) findViewById(R.id.text_layout_common_top_title))
				.setText(getString(R.string.tab_personal_about_us));
		text = (TextView) findViewById(R.id.text_about_us);
		text.setText(SGKTextUtil.ToDBC(getString(R.string.sgk_about_us_text)));
	}

	@Override
	protected void onInitData() {

	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		// The listener is this activity itself, and onClick picks the action by the id of the
		// tapped view.
		findViewById(R.id.img_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		}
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
