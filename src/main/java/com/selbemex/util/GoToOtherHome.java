/*
 * Opens ActivityOtherHome for the given user id, passed as the "userId" extra, with the
 * right-to-left slide transition.
 */
package com.selbemex.util;

import android.app.Activity;
import android.content.Intent;

import com.selbemex.view.ActivityOtherHome;

public class GoToOtherHome {
	
	public static void goToUserHome(Activity act,String userId){
		Intent intent = new Intent(act,ActivityOtherHome.class);
		intent.putExtra("userId", userId);
		ActivityHandover.startActivity(act, intent);
	}
}
