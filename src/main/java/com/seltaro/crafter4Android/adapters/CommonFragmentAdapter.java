/*
 * Adapts a FragmentAdapterProvider to a ViewPager. The page count, the fragments and the tab
 * titles all come from the provider, so the host keeps the page list and this class holds none.
 */
package com.seltaro.crafter4Android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.seltaro.crafter4Android.interfaces.FragmentAdapterProvider;

/**
 * 页面由宿主 (FragmentAdapterProvider) 提供的 ViewPager 适配器
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {
	private FragmentAdapterProvider provider;

	public CommonFragmentAdapter(FragmentManager fm, FragmentAdapterProvider provider) {
		super(fm);
		this.provider = provider;
	}

	/**
	 * FragmentPagerAdapter asks for a page only when the FragmentManager holds no fragment for
	 * that position yet, so the provider can be asked once per position rather than on every
	 * swipe.
	 */
	@Override
	public Fragment getItem(int position) {
		return provider.getItem(position);
	}

	@Override
	public int getCount() {
		return provider.getCount();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return provider.getTitle(position);
	}
}
