/*
 * Shows one app-wide progress dialog held in a static field. Each show dismisses any dialog still
 * visible, builds a new CustomProgressDialog with the message, makes it 70% opaque over a
 * half-dimmed background, and shows it. resetMsg and dismiss act only while that dialog is
 * showing, and show failures are printed and swallowed.
 */
package com.seltaro.crafter4Android.utils;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.widgets.CustomProgressDialog;

public class ProgressDialogUtil {

	/**
	 * Only the latest dialog is tracked; showing again replaces it.
	 */
	private static CustomProgressDialog mDialog = null;

	public static void showDefaultProgress(Context context, String msg) {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			mDialog = new CustomProgressDialog(context,
					R.style.CustomProgressDialog, msg);

			// Back can cancel it, but a touch outside cannot.
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);

			Window window = mDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.7f;
			lp.dimAmount = 0.5f;
			window.setAttributes(lp);

			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void showDefaultProgress(Context context, String msg,boolean cancelable) {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}

			mDialog = new CustomProgressDialog(context,
					R.style.CustomProgressDialog, msg);

			// Here one flag controls both back-key and outside-touch cancelling.
			mDialog.setCancelable(cancelable);
			mDialog.setCanceledOnTouchOutside(cancelable);

			Window window = mDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.7f;
			lp.dimAmount = 0.5f;
			window.setAttributes(lp);

			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void resetMsg(String msg) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.setTvMsgText(msg);
		}
	}

	public static void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
