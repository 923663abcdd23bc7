/*
 * Supplies fragments, titles and a count by position for a fragment adapter.
 */
package com.seltaro.crafter4Android.interfaces;

import android.support.v4.app.Fragment;

/**
 * FragmentAdapter 接口
 * 
 */
public interface FragmentAdapterProvider {
	public Fragment getItem(int position);

	public String getTitle(int position);

	public int getCount();
}
