/*
 * Describes one pager tab by its title and a Fragment class name, and only the of factory creates
 * one. instantiate builds a new fragment through Fragment.instantiate, which needs the class to
 * have a public no-argument constructor.
 */
package com.seltaro.crafter4Android.widgets.smarttablayout;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 一个标签页: 标题和要创建的 Fragment 类
 */
public class FragmentPagerItem {

	private final CharSequence title;
	private final String className;

	private FragmentPagerItem(CharSequence title, String className) {
		this.title = title;
		this.className = className;
	}

	public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
		return new FragmentPagerItem(title, clazz.getName());
	}

	public CharSequence getTitle() {
		return title;
	}

	public Fragment instantiate(Context context) {
		return Fragment.instantiate(context, className);
	}
}
