/*
 * Builds a tabbed screen with a fixed title, tab titles read from the class_condition string array
 * and a new FragmentHomeList for every page; getTabShouldExpand reports true, and shake feedback
 * is registered only while the screen is resumed.
 */
package com.seltaro.crafter4Android.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.base.BaseTabActivity;
import com.seltaro.crafter4Android.fragments.FragmentHomeList;
import com.seltaro.crafter4Android.utils.XUtils;

/**
 * 添加tab版块
 * 
 */
public class ActivityClassByCategory extends BaseTabActivity {


	public final static String CLASS_CATEGORY = "class_category";
	
	@Override
	protected String getTopTitle() {
		return "绘画书法";
	}
	
	@Override
	protected boolean getTabShouldExpand() {
		return true;
	}

	@Override
	protected String[] getPageTitles() {
		Resources res = getResources();
		String[] titles = res.getStringArray(R.array.class_condition);
		return titles;
	}

	@Override
	protected Fragment getAdapterContent(int position) {
		// Every position gets a new, identical FragmentHomeList; no argument tells the pages
		// apart.
		return new FragmentHomeList();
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
	protected void onInitData() {
		Drawable drawable = getResources().getDrawable(R.drawable.sgk_icon);
		// The icon is handed to mTab before the base class's onInitData runs.
		this.mTab.addCompoundDrawable(2, drawable);
		super.onInitData();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so shake feedback listens only while
		// this screen is in the foreground.
		XUtils.registerFeedbackShake(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XUtils.unregisterFeedbackShake();
	}
}
