/*
 * Keeps at most one progress dialog, held in a static field. Showing a new dialog first closes the
 * old one, and closing always clears the field.
 */
package com.seltaro.photoaibum.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 相册的进度框与提示
 */
public class PromptManager {

	private static ProgressDialog dialog;

	public static void showProgressDialog(Activity activity, String msg) {
		showProgressDialog(activity, msg, null);
	}

	/** 显示进度框; 用户取消时一并取消后台任务 */
	public static void showProgressDialog(Activity activity, String msg, final AsyncTask<?, ?, ?> task) {
		closeProgressDialog();
		dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// When the user cancels the dialog, the given task is cancelled with interruption allowed;
		// with no task, cancelling only closes the dialog.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (task != null) {
					task.cancel(true);
				}
			}
		});
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so a second close does
		// nothing.
		dialog = null;
	}

	public static void showToastReal(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}
}
