/*
 * Feeds a FragmentPagerAdapter from a FragmentPagerItems list: the page count and titles come from
 * the list. getItem builds a new fragment for a position with the list's own context.
 * FragmentPagerAdapter calls getItem only for pages the fragment manager does not already hold.
 */
package com.seltaro.crafter4Android.widgets.smarttablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 按 FragmentPagerItems 创建页面的适配器
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

	private final FragmentPagerItems pages;

	public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position).instantiate(pages.getContext());
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}
}
