/*
 * Holds process-wide mutable flags that any class can read and change.
 */
package com.seltaro.crafter4Android.utils;

public class AppConstant {
	
	//标记主页是否被销毁
	public static boolean activityUserHomeisDestroy = false;
	
	public static boolean carouselImg = true;
}
