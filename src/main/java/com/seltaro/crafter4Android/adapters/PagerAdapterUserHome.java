/*
 * Adds nothing to CommonFragmentAdapter: it takes the same manager and provider, and its pages,
 * count and titles all come from that provider.
 */
package com.seltaro.crafter4Android.adapters;

import android.support.v4.app.FragmentManager;

import com.seltaro.crafter4Android.interfaces.FragmentAdapterProvider;

/**
 * 个人主页的分页适配器, 页面由 ActivityUserHome 提供
 */
public class PagerAdapterUserHome extends CommonFragmentAdapter {

	public PagerAdapterUserHome(FragmentManager fm, FragmentAdapterProvider provider) {
		super(fm, provider);
	}
}
