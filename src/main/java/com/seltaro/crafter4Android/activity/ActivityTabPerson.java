/*
 * Builds the personal tab screen with two pages: a message fragment and a settings fragment. The
 * settings fragment is cached in a field so that the page-select listener can call refresh on the
 * same instance the pager shows whenever page 1 is selected. The top-bar images on both sides are
 * hidden. Back presses send a broadcast instead of running the default handling.
 */
package com.seltaro.crafter4Android.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseTabActivity;
import com.seltaro.crafter4Android.fragments.FragmentPerMsg;
import com.seltaro.crafter4Android.fragments.FragmentPerSetting;
import com.seltaro.crafter4Android.fragments.base.BaseFragment;
import com.seltaro.crafter4Android.utils.XUtils;

/**
 * @ClassName ActivityTabPerson
 * @Description 个人
 */
public class ActivityTabPerson extends BaseTabActivity {

	/**
	 * Stays null until the pager first asks for position 1. After that it is reused, so the
	 * listener and the pager share one instance.
	 */
	FragmentPerSetting fragmentPerSetting = null;

	@Override
	protected boolean getTabShouldExpand() {
		return true;
	}

	@Override
	protected String getTopTitle() {
		return getString(R.string.sgk_tab_pseronal);
	}

	@Override
	protected String[] getPageTitles() {
		return getResources().getStringArray(R.array.sgk_activity_tab_person);
	}

	@Override
	protected Fragment getAdapterContent(int position) {
		BaseFragment fragment = null;
		switch (position) {
		case 0:
			// The message page gets a new fragment on every call, unlike the settings page.
			fragment = new FragmentPerMsg();
			break;
		case 1:
			if (fragmentPerSetting == null) {
				fragmentPerSetting = new FragmentPerSetting();
			}
			fragment = fragmentPerSetting;
			break;
		}
		return fragment;
	}

	@Override
	protected void recoverPopViewStatus(int theIndex) {
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		findViewById(R.id.img_layout_common_top_left).setVisibility(View.GONE);
		findViewById(R.id.img_layout_common_top_right).setVisibility(View.GONE);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
	}

	@Override
	protected void onAdapterLayout() {
	}

	@Override
	protected void onSetLinstener() {
		setPagerListener(new PageSelect() {
			@Override
			public void onSelect(int position) {
				// Only the settings page refreshes on selection. The null check covers a selection
				// that happens before getAdapterContent has built that page.
				if (position == 1) {
					if (fragmentPerSetting != null) {
						fragmentPerSetting.refresh();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {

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
	public void onBackPressed() {
		Intent intent = new Intent("com.seltaro.crafter4Android.back_to_tab_discover");
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XUtils.registerFeedbackShake(ActivityTabPerson.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
