package com.seltaro.crafter4Android.interfaces;

import android.support.v4.app.Fragment;

/**
 * FragmentAdapter 接口
 * 
 */
public interface FragmentUserHomeAdapterProvider extends FragmentAdapterProvider{
	
	/**
	 * 为fragment设置动态参数
	 */
	public void setDynamicArgument(Fragment fragment);
}
