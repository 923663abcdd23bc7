/*
 * Builds the market screen as a two-page tab activity on top of BaseTabActivity. Page titles come
 * from a fixed array, and getAdapterContent creates a new fragment for the requested position and
 * ties it to the view pager. Shake feedback is registered in onResume and unregistered in onPause,
 * so it is active only while the screen is in the foreground.
 */
package com.seltaro.crafter4Android.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseTabActivity;
import com.seltaro.crafter4Android.fragments.FragmentMarketMaterial;
import com.seltaro.crafter4Android.fragments.FragmentMarketProduct;
import com.seltaro.crafter4Android.fragments.base.BaseMultiFragment;
import com.seltaro.crafter4Android.utils.XUtils;

/**
 * @ClassName ActivityTabMarket
 * @Description 市场
 */
public class ActivityTabMarket extends BaseTabActivity {

	/**
	 * The order must match the positions in getAdapterContent: index 0 is the material fragment
	 * and index 1 is the product fragment.
	 */
	final String[] titles = new String[] { "材料包", "成品" };

	@Override
	protected boolean getTabShouldExpand() {
		return true;
	}

	@Override
	protected String getTopTitle() {
		return getString(R.string.sgk_market_title);
	}

	@Override
	protected String[] getPageTitles() {
		return titles;
	}

	@Override
	protected Fragment getAdapterContent(int position) {
		BaseMultiFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new FragmentMarketMaterial();
			break;
		case 1:
			fragment = new FragmentMarketProduct();
			break;
		}
		// Gives the fragment the pager and its own index so it can relate its poppy view to this
		// page.
		fragment.setPoppyViewRelevance(mViewPager, position);
		return fragment;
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
		super.onRegistReceiver();

	}

	@Override
	protected void onUnRegistReceiver() {
		super.onUnRegistReceiver();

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
