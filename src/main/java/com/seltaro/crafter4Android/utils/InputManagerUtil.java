/*
 * Wraps the system InputMethodManager, fetched anew by imm() on each call, to hide, toggle or
 * force-show the soft keyboard.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class InputManagerUtil {

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** 隐藏软键盘 */
	public static void collapseSoftInputMethod(Context context, View v) {
		imm(context).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** 切换软键盘的显示 */
	public static void showSoftInputMethod(Context context) {
		// toggleSoftInput flips the current state, so it hides a keyboard that is already showing.
		imm(context).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 让输入框获得焦点并显示软键盘 */
	public static void showSoftInputMethodAlways(Context context, View v) {
		// Focus is requested first so that showSoftInput targets a view that owns input focus.
		v.requestFocus();
		imm(context).showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}
}
