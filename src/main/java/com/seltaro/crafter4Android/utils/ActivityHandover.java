/*
 * Starts activities from the top-most activity in the parent chain, so a child activity embedded
 * in a host launches through that host. When the host is ActivityMain, the opening enter and exit
 * animations are registered with AnimCommon before the launch.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.content.Intent;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.activity.ActivityMain;

public class ActivityHandover {
	
	public static void startActivity(Activity act, Intent intent) {
		Activity tempAct = act;
		// Climbs getParent until it reaches an activity that has no parent.
		while (tempAct.getParent() != null) {
			tempAct = tempAct.getParent();
		}
		if (tempAct instanceof ActivityMain) {

			// 进入的动画
			AnimCommon.set(R.anim.sgk_activity_open_enter,
					R.anim.sgk_activity_open_exit);

			tempAct.startActivity(intent);

		} else {

			tempAct.startActivity(intent);
		}
	}

	public static void startActivityForResult(Activity act, Intent intent,
			int REQUEST_CODE) {

		Activity tempAct = act;
		while (tempAct.getParent() != null) {
			tempAct = tempAct.getParent();
		}
		if (tempAct instanceof ActivityMain) {

			// 进入的动画
			AnimCommon.set(R.anim.sgk_activity_open_enter,
					R.anim.sgk_activity_open_exit);

			// Because the launch goes through tempAct, the result is delivered to the top-level
			// activity's onActivityResult, not to act's.
			tempAct.startActivityForResult(intent, REQUEST_CODE);

		} else {

			tempAct.startActivityForResult(intent, REQUEST_CODE);
		}
	}
}
