/*
 * Subclass of BaseFragment in which every hook is an empty override and the layout id returned is
 * 0, so it adds no views, data or listeners.
 */
package com.seltaro.crafter4Android.fragments;

import android.view.View;

import com.seltaro.crafter4Android.fragments.base.BaseFragment;

public class FragmentActivityDesc extends BaseFragment {

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getFragmentLayout() {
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
	protected void onSetListener() {

	}

}
