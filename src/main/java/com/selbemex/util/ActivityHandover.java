/*
 * Starts another activity, with or without a result request, then replaces the default transition
 * with a slide that brings the new screen in from the right.
 */
package com.selbemex.util;

import android.app.Activity;
import android.content.Intent;

import com.seltaro.crafter4Android.R;

public class ActivityHandover {
	//右进左出
	public static void startActivity(Activity act,Intent intent){
		act.startActivity(intent);
		act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	//右进左出
	public static void startActivityForResult(Activity act,Intent intent, int REQUEST_CODE){
		act.startActivityForResult(intent, REQUEST_CODE);
		act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
