/*
 * Shows the app's transient prompts: one shared progress dialog, two-button confirm dialogs built
 * from the sgk_order_dialog_alternative layout, toasts and a plain alert. The progress dialog
 * lives in a static field, so each show call dismisses the previous one and closeProgressDialog
 * dismisses whichever was shown last. The task variant also remembers an AsyncTask, so cancelling
 * the dialog cancels that task. The confirm dialogs are created fresh per call and sized from a
 * caller-supplied window width. They react to clicks by finishing the activity, starting an intent
 * or calling OnDialogClickListener. The dialog builders catch and print exceptions instead of
 * throwing them.
 */
package com.seltaro.crafter4Android.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.utils.LogUtil;

public class PromptManager {
	/**
	 * Compile-time switch: set to false, the three progress-dialog methods return at once without
	 * touching the dialog.
	 */
	private static final boolean isShow = true;
	/**
	 * The single progress dialog shared by all callers; replaced on each show call and still
	 * referenced after it is closed.
	 */
	private static ProgressDialog dialog;
	protected static final String TAG = "PromptManager";
	/**
	 * Task tied to the cancelable progress dialog; set by the task variant and cleared once that
	 * dialog is cancelled.
	 */
	private static AsyncTask<String, Void, Boolean> theRunningTask;

	/**
	 * Back press cancels this dialog, and the cancel listener calls task.cancel(true), so a
	 * running task may be interrupted.
	 */
	public static void showProgressDialog(Context context, String msg, AsyncTask<String, Void, Boolean> task) {
		if (!isShow) {
			return;
		}
		try {
			// Assigned first, so it replaces any earlier task even when building the dialog later
			// throws.
			theRunningTask = task;
			// Dismiss the previous shared dialog before the field is overwritten, so only one
			// progress window stays on screen.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new ProgressDialog(context);
			dialog.setMessage(msg);
			dialog.show();
			Window window = dialog.getWindow(); // 这行和下句为了改变透明度
			WindowManager.LayoutParams lp = window.getAttributes();
			// alpha 0.7 makes the dialog window 70% opaque, and dimAmount 0.5 darkens what lies
			// behind it by half. Both are applied after show(), once the window exists.
			lp.alpha = 0.7f; // 透明度
			lp.dimAmount = 0.5f; // 黑暗度
			window.setAttributes(lp);
			// Runs only on a back-press cancel, because touch-outside is disabled below. It reads
			// the static field, so it cancels whichever task was stored last.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (null != theRunningTask) {
						try {
							theRunningTask.cancel(true);
						} catch (Exception e) {
							LogUtil.i(TAG, e.toString());
						} finally {
							// Cleared even when cancel throws, so a later cancel finds nothing to
							// stop.
							theRunningTask = null;
						}
					}
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dialog as the task variant, but the user cannot cancel it. It stays until
	 * closeProgressDialog or another show call dismisses it, and theRunningTask is left unchanged.
	 */
	public static void showProgressDialog(Context context, String msg) {
		if (!isShow) {
			return;
		}
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new ProgressDialog(context);
			dialog.setMessage(msg);
			dialog.show();
			Window window = dialog.getWindow(); // 这行和下句为了改变透明度
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 0.7f; // 透明度
			lp.dimAmount = 0.5f; // 黑暗度
			window.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeProgressDialog() {
		if (!isShow) {
			return;
		}
		// Only a dialog that is showing gets dismissed; any exception from dismiss is ignored.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	public static void showNoNetWork(Context context) {
	}

	/**
	 * 返回主页面，确认框
	 * 
	 * 参数 @param activity 点击确定时结束的界面
	 * 
	 * 参数 @param promptTitle
	 * 
	 * 参数 @param winWidth
	 */
	public static void showDialogAlternative(final Activity activity, String promptTitle, int winWidth) {
		try {
			// Inflates a fresh layout per call; OK finishes the activity, cancel dismisses the
			// dialog, and back press or outside touch do nothing.
			View view = LayoutInflater.from(activity).inflate(R.layout.sgk_order_dialog_alternative, null);
			final Dialog progressDialog = new Dialog(activity, R.style.sgk_promptDialog);
			progressDialog.setContentView(view);
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_warning_ok);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_warning_cancle);
			TextView tv_proptContent = (TextView) view.findViewById(R.id.tv_warning_content);
			tv_proptContent.setText(promptTitle);
			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
				}
			});
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
			// The multiplication happens first: winWidth 1080 gives 2160 / 3 = 720 px, and 1000
			// gives 666.
			int dialogWidth = winWidth * 2 / 3;
			lp.width = dialogWidth;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.alpha = 1f;
			progressDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 某些订单点击返回，弹窗确认提示
	 * 
	 * 参数 @param activity
	 * 
	 * 参数 @param promptTitle
	 * 
	 * 参数 @param okStr
	 * 
	 * 参数 @param cancelStr
	 * 
	 * 参数 @param winWidth
	 * 
	 * 参数 @param taskIntent 点击确定时启动的界面
	 */
	public static void showDialogAlternativeUndefined(final Activity activity, String promptTitle, String okStr, String cancelStr,
			int winWidth,final Intent taskIntent) {
		try {
			View view = LayoutInflater.from(activity).inflate(R.layout.sgk_order_dialog_alternative, null);
			final Dialog progressDialog = new Dialog(activity, R.style.sgk_promptDialog);
			progressDialog.setContentView(view);
			TextView tv_ok = (TextView) view.findViewById(R.id.tv_warning_ok);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_warning_cancle);
			// Button texts come from the caller here, while showDialogAlternative keeps the
			// layout's own texts.
			tv_ok.setText(okStr);
			tv_cancle.setText(cancelStr);
			TextView tv_proptContent = (TextView) view.findViewById(R.id.tv_warning_content);
			tv_proptContent.setText(promptTitle);
			tv_ok.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
                 // If startActivity throws, the exception is swallowed before dismiss runs, so the
                 // dialog stays open.
                 try{					
					activity.startActivity(taskIntent);
					progressDialog.dismiss();
                 }catch(Exception e)
                 {
                	 
                 }
				}
			});
			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
				}
			});
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
			int dialogWidth = winWidth * 2 / 3;
			lp.width = dialogWidth;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.alpha = 1f;
			progressDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both toast overloads and showToastTest use LENGTH_LONG.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 功能：传整型资源id 参数 @param context 参数 @param msgResId
	 */
	public static void showToast(Context context, int msgResId) {
		Toast.makeText(context, msgResId, Toast.LENGTH_LONG).show();
	}

	public static void showToastTest(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showErrorDialog(Context context, String msg) {
		try {
			// The null listener still closes the dialog, because AlertDialog buttons dismiss after
			// a click.
			new AlertDialog.Builder(context).setIcon(R.drawable.sgk_icon).setTitle(R.string.sgkapp_name).setMessage(msg)
					.setNegativeButton("确定", null).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能：确定一侧是红字，取消一侧是灰色字，rightIsOk 决定确定在右边还是左边
	 * 
	 * 1.必须实现OnDialogClickListener接口 2.注意是否需要将promptOk promptCancel设置为空串
	 * 
	 * 参数 @param context
	 * 
	 * 参数 @param promptTitle
	 * 
	 * 参数 @param promptOk
	 * 
	 * 参数 @param promptCancel
	 * 
	 * 参数 @param winWidth
	 * 
	 * 参数 @param rightIsOk
	 */
	public static void showDialogAboutOrder(Context context, String promptTitle, String promptOk, String promptCancel, int winWidth,
			Boolean rightIsOk, final OnDialogClickListener onDialogClickListener) {
		try {
			View view = LayoutInflater.from(context).inflate(R.layout.sgk_order_dialog_alternative, null);
			final Dialog progressDialog = new Dialog(context, R.style.sgk_promptDialog);
			progressDialog.setContentView(view);
			// The layout's ok view serves as the left button and its cancel view as the right one;
			// rightIsOk decides which side holds the OK text in red.
			TextView tv_left = (TextView) view.findViewById(R.id.tv_warning_ok);
			TextView tv_right = (TextView) view.findViewById(R.id.tv_warning_cancle);
			TextView tv_proptContent = (TextView) view.findViewById(R.id.tv_warning_content);
			tv_proptContent.setText(promptTitle);
			// rightIsOk is a Boolean, so a null value fails on unboxing here; the catch below
			// prints it, and no dialog appears.
			if (rightIsOk == true) {
				tv_right.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				tv_left.setTextColor(context.getResources().getColor(R.color.order_tv_grey_dark));
				tv_left.setText(promptCancel);
				tv_right.setText(promptOk);
				tv_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// OK calls the listener before dismissing, while cancel dismisses first.
						// onDialogClickListener must be non-null, because clicks call it outside
						// any try.
						onDialogClickListener.onClickOk();
						progressDialog.dismiss();
					}
				});
				tv_left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
						onDialogClickListener.onClickCancel();
					}
				});
			} else {
				tv_left.setTextColor(context.getResources().getColor(R.color.order_tv_red));
				tv_right.setTextColor(context.getResources().getColor(R.color.order_tv_grey_dark));
				tv_right.setText(promptCancel);
				tv_left.setText(promptOk);
				// In this layout tapping OK closes the dialog, as in the right-OK layout.
				tv_left.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onDialogClickListener.onClickOk();
						progressDialog.dismiss();
					}
				});
				tv_right.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						progressDialog.dismiss();
						onDialogClickListener.onClickCancel();
					}
				});
			}
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
			// Wider than the other dialogs: winWidth 1080 gives 9720 / 10 = 972 px.
			int dialogWidth = winWidth * 9 / 10;
			lp.width = dialogWidth;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.alpha = 1f;
			progressDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 自定义点击接口
	 */
	public interface OnDialogClickListener {
		public void onClickOk();

		public void onClickCancel();
	}
}
