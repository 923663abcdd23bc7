/*
 * Builds Dialog instances without showing them, using either a caller-chosen theme or the
 * customAlertDialog style.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Dialog;
import android.content.Context;

import com.seltaro.crafter4Android.R;

public class DialogUtil {
	
	/**
	 * Despite the name, only constructs the dialog; callers must call show() themselves.
	 */
	public static Dialog showDialog(Context context,int themeId){
		Dialog dialog = new Dialog(context,themeId);
		return dialog;
	}
	
	public static Dialog showDefDialog(Context context){
		Dialog dialog = new Dialog(context,R.style.customAlertDialog);
		return dialog;
	}

}
