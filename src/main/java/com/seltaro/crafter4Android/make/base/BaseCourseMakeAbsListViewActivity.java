/*
 * Base for list-based course-making screens that pauses image loading while the list scrolls or
 * flings, using a PauseOnScrollListener. The two pause flags survive activity recreation through
 * the saved-state bundle. Each resume rebuilds the listener from the current flags. Subclasses
 * must set listView and imageLoader before onResume, because applyScrollListener dereferences
 * listView.
 */
package com.seltaro.crafter4Android.make.base;

import android.os.Bundle;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 带列表的发布教程Activity基类，需要执行的初始化代码：
 * </p>1.{@link #setImageLoader()}
 */

public abstract class BaseCourseMakeAbsListViewActivity extends	BaseCourseMakeActivity {

	/**
	 * Bundle keys for the two pause flags, written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	
	protected AbsListView listView;
	
	protected boolean pauseOnScroll = true;
	protected boolean pauseOnFling = true;
	
	protected ImageLoader imageLoader = null;
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Falls back to true when the key is absent, which matches the field defaults.
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL,true);
		pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING,true);
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
		super.onSaveInstanceState(outState);
	}

	
	@Override
	protected void onResume() {
		// Runs before super.onResume so that any flag changes made since the last resume take
		// effect.
		applyScrollListener();
		super.onResume();
	}
	
	protected void applyScrollListener() {
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}
	
	/**
	 * 初始化全局的图片加载对象,{@link ImageLoader#getInstance()}
	 * 
	 */
	protected abstract ImageLoader setImageLoader();
	

	
	
}
