/*
 * Two static ints, both 0 at start, that set() overwrites together; nothing here resets them, so a
 * value stays until the next set().
 */
package com.seltaro.crafter4Android.utils;

/**
 * 下一次页面切换要用的进出动画
 */
public class AnimCommon {
	/** 进入的动画 */
	public static int in = 0;
	/** 退出的动画 */
	public static int out = 0;

	public static void set(int in, int out) {
		AnimCommon.in = in;
		AnimCommon.out = out;
	}
}
