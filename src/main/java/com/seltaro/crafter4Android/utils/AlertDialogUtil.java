/*
 * Builds and shows this app's dialogs and popup windows: confirm and cancel prompts, one-button
 * notices, payment-method and photo-source pickers, a profile card, a circle sort drop-down, and
 * comment or like bars. A typical method inflates a layout, finds its views by id, fills in text
 * and images, and wires click listeners that call a caller-supplied listener interface and then
 * close the window. Several PopupWindow builders dim the host Activity through backgroundAlpha at
 * 0.5 when built and restore 1.0 from their dismiss listener, so their context must be an
 * Activity. Callers hand back a previously returned PopupWindow or Dialog. Some methods reuse it
 * when it is non-null, others always build a new one, and many PopupWindow builders leave showing
 * it to the caller. Most methods catch exceptions and return whatever was built before the
 * failure.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.seltaro.crafter4Android.R;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.baichuan.utils.BCGoToUtil;
import com.seltaro.crafter4Android.constants.SgkRequestAPI;
import com.seltaro.crafter4Android.homepage.bean.CheckAttention;
import com.seltaro.crafter4Android.homepage.bean.HJLiveAnchorInfo;
import com.seltaro.crafter4Android.homepage.interf.SgkAction;
import com.seltaro.crafter4Android.homepage.interf.SubmitVipOrderListener;
import com.seltaro.crafter4Android.interfaces.LessonTypeSelectTypeListener;
import com.seltaro.crafter4Android.interfaces.OnDialogClickListener;
import com.seltaro.crafter4Android.interfaces.OnSgqCommentPopListener;
import com.seltaro.crafter4Android.interfaces.OnSgqItemCommentLaudPopListener;
import com.seltaro.crafter4Android.interfaces.OnSgqOptionDropClickListener;
import com.seltaro.crafter4Android.interfaces.PictureSelectTypeListener;
import com.seltaro.crafter4Android.method.Common;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.sgq.bean.SgqListCircleInfo;
import com.seltaro.crafter4Android.sgq.bean.SgqUserInfo;
import com.seltaro.crafter4Android.shop.activity.ActivityViewOrderDetailNew;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * All entry points are static, and the only shared state is the static ll_sgq_option_drop view.
 * Every method creates or touches views, so Android requires the calls to come from the UI thread.
 */
public class AlertDialogUtil {
	/**
	 * @Description 通用dialog
	 */
	public static Dialog showDefaultDialog(final Context context, String msg,
			final OnDialogClickListener okListener) {
		// The Dialog is created outside the try block, so a Dialog object is always returned. If
		// inflation or a view lookup fails, it comes back without content and unshown.
		final Dialog dialog = new Dialog(context, R.style.customAlertDialog);
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View dView = inflater.inflate(R.layout.sgk_layout_dialog_default,
					null);
			final Dialog tempDialog = dialog;
			dView.findViewById(R.id.text_dialog_cancel).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel only closes the dialog and never notifies okListener, unlike
							// the cancel button in showCustomDilaog.
							tempDialog.dismiss();
						}
					});
			TextView msgTextView = (TextView) dView
					.findViewById(R.id.text_dialog_msg);
			msgTextView.setText(msg);
			dView.findViewById(R.id.text_dialog_confirm).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// okListener must be non-null here, since nothing checks it. The ok
							// callback runs before the dialog is dismissed.
							okListener.onClickOk();
							tempDialog.dismiss();
						}
					});
			// The content is installed before show(), which is the order a plain Dialog needs.
			dialog.setContentView(dView);
			dialog.show();
		} catch (Exception e) {
		}
		return dialog;
	}

	public static void showCustomDilaog(final Context context, String title,
			final OnDialogClickListener okListener) {
		// The same default layout as showDefaultDialog is shown, but inside an AlertDialog whose
		// content is replaced on its window.
		AlertDialog ad = new AlertDialog.Builder(context,
				R.style.customAlertDialog).create();
		final AlertDialog dialog = ad;
		// show() must come before window.setContentView. AlertDialog installs its own content when
		// it is first shown, and that would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.sgk_layout_dialog_default);
		TextView tv = (TextView) window.findViewById(R.id.text_dialog_msg);
		tv.setText(title);
		View cancel = window.findViewById(R.id.text_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null okListener is allowed in this overload. Both buttons still dismiss the
				// dialog.
				if (null != okListener) {
					okListener.onClickCancel();
				}
				dialog.dismiss();
			}
		});
		View confirm = window.findViewById(R.id.text_dialog_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (null != okListener) {
					okListener.onClickOk();
				}
				dialog.dismiss();
			}
		});
	}

	public static void showCustomDilaog(final Context context, String title,
			String ok, final OnDialogClickListener okListener) {
		// Same layout as the two-argument form, with a caller-supplied label on the confirm
		// button. Here okListener is called without a null check, so it must be non-null.
		AlertDialog ad = new AlertDialog.Builder(context,
				R.style.customAlertDialog).create();
		final AlertDialog dialog = ad;
		dialog.show();
		// Outside touches no longer close the dialog. The back key can still cancel it, and that
		// path calls neither listener method.
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.sgk_layout_dialog_default);
		TextView tv = (TextView) window.findViewById(R.id.text_dialog_msg);
		tv.setText(title);
		View cancel = window.findViewById(R.id.text_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel and ok both call the listener first and dismiss afterwards.
				okListener.onClickCancel();
				dialog.dismiss();
			}
		});
		TextView tv_ok = (TextView) window
				.findViewById(R.id.text_dialog_confirm);
		tv_ok.setText(ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				okListener.onClickOk();
				dialog.dismiss();
			}
		});
	}

	/**
	 * @param mContext
	 *            上下文
	 * @Description 异地其它人登录提示Popupwindow
	 */
	public static PopupWindow showPopWindowRestartLogin(final Context mContext,
			PopupWindow mPopupWindow) {

		// The popup is built only when the caller passes none, so repeated calls return the same
		// instance. This method never shows it; the caller positions and shows it.
		if (null == mPopupWindow) {
			try {
				LayoutInflater mLayoutInflater;
				mLayoutInflater = LayoutInflater.from(mContext);
				View popupView = mLayoutInflater.inflate(
						R.layout.sgk_layout_single_sign_on_pop, null);
				// The popup is fixed at 275 by 145 dp, converted to pixels by DensityUtil.dip2px.
				mPopupWindow = new PopupWindow(popupView,
						DensityUtil.dip2px(mContext,275),
						DensityUtil.dip2px(mContext,145), true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setOutsideTouchable(true);
				// A background drawable, here one wrapping a null bitmap, is what lets a
				// PopupWindow react to outside touches and the back key. The same idiom recurs in
				// the builders below.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
						.getResources(), (Bitmap) null));
				popupView.setFocusableInTouchMode(true);

			} catch (Exception e) {
			}
		}
		return mPopupWindow;

	}

	@SuppressWarnings("deprecation")
	public static void addPopupWindow(final Context context)

	{
		// A full-screen overlay is added straight to WindowManager rather than through a Dialog or
		// PopupWindow. It belongs to no Activity's view tree and stays until removeView is called.
		WindowManager.LayoutParams mPopupWindowLayoutParams = new WindowManager.LayoutParams();
		mPopupWindowLayoutParams.gravity = Gravity.CENTER;
		// The flags are OR-ed onto the defaults. FLAG_NOT_FOCUSABLE keeps key input away from the
		// overlay, and FLAG_LAYOUT_IN_SCREEN lets it cover the status bar area.
		mPopupWindowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

		mPopupWindowLayoutParams.width = LayoutParams.FILL_PARENT;
		mPopupWindowLayoutParams.height = LayoutParams.FILL_PARENT;

		mPopupWindowLayoutParams.format = PixelFormat.RGBA_8888 - 4;
		// TYPE_SYSTEM_ALERT windows need the overlay-window permission. Without it addView throws,
		// and this method has no try block to catch that.
		mPopupWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// A system-type window takes no Activity token, which is why the token can be left null.
		mPopupWindowLayoutParams.token = null;

		final WindowManager mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		final FrameLayout popWindowWrap = new FrameLayout(context);
		View popView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.sgk_layout_pop_win_badge_tip, null);

		// The params are stored on the wrapper so that addView can read them back.
		popWindowWrap.setLayoutParams(mPopupWindowLayoutParams);
		popWindowWrap.addView(popView);

		// The FrameLayout wrapper receives the window params; the inflated view sits inside it and
		// is laid out normally.
		mWindowManager.addView(popWindowWrap, popWindowWrap.getLayoutParams());

		popView.findViewById(R.id.bt_vip_buy_pop).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtil.show(context, "点我 点我 点我 ... ");
						// This button is the only place that removes the overlay, and it removes
						// it right after the toast.
						mWindowManager.removeView(popWindowWrap);
					}
				});

	}

	/**
	 * 显示申请达人Popupwindow
	 * 
	 * @param type
	 *            0:取消申请, 1:提交成功, 2或10000:正在审核
	 */
	public static PopupWindow showPopWindowApplyTeacher(Context context,
			final int type, PopupWindow mPopupWindow) {
		// A fresh popup is always built and the one passed in is discarded. The popup is not shown
		// here. If anything throws, the catch prints it and the method returns whatever
		// mPopupWindow held at that point.
		try {
			final Context mContext = context;
			LayoutInflater mLayoutInflater;
			mLayoutInflater = LayoutInflater.from(mContext);
			View popupView = mLayoutInflater.inflate(
					R.layout.sgk_layout_pop_apply_teacher, null);

			TextView title = (TextView) popupView.findViewById(R.id.tv_title);
			TextView description = (TextView) popupView
					.findViewById(R.id.tv_description);
			TextView sure = (TextView) popupView.findViewById(R.id.bt_sure);
			TextView cancel = (TextView) popupView.findViewById(R.id.bt_cancel);
			LinearLayout ll_button = (LinearLayout) popupView
					.findViewById(R.id.ll_button);

			mPopupWindow = null;
			// The popup fills the window, so its layout, not the popup size, decides where the
			// card appears.
			mPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			mPopupWindow.setTouchable(true);
			// Focusable is set again even though the constructor's last argument already made the
			// popup focusable.
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
					.getResources(), (Bitmap) null));
			popupView.setFocusableInTouchMode(true);
			// 设置Activity背景透明度
			backgroundAlpha((Activity) mContext, 0.5f);

			// The host is dimmed as soon as the popup is built; context must be an Activity for
			// that cast to succeed. Types other than 0, 1, 2 and 10000 keep the layout's own texts
			// and both buttons.
			if (0 == type) {
				title.setText("确定退出 ?");
				description.setText("退出后已输入的内容将会被删除 !");
			} else if (1 == type) {
				title.setText("提交成功");
				description.setText("申请结果会在两个工作日内私信通知到您");
				cancel.setVisibility(View.GONE);
				// setPadding takes raw pixels, so the 25 is not scaled by screen density. With
				// cancel gone, the padding keeps the single confirm button off the edges.
				ll_button.setPadding(25, 0, 25, 0);
				sure.setBackgroundResource(R.drawable.sgk_button_bg_radius_ee554d);
			} else if (2 == type || 10000 == type) {
				title.setText("您的申请正在审核中 !");
				description.setText("请勿重复提交申请信息");
				cancel.setVisibility(View.GONE);
				ll_button.setPadding(25, 0, 25, 0);
				sure.setBackgroundResource(R.drawable.sgk_button_bg_radius_ee554d);
			}

			final PopupWindow thePopupWindow = mPopupWindow;
			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Types 0, 1 and 2 close the popup and finish the host Activity. Type 10000
					// shows the same text as 2 but only closes the popup, leaving the page open,
					// and any other type makes confirm do nothing.
					if (0 == type) {//返回页面 ： 取消申请
						thePopupWindow.dismiss();
						((Activity) mContext).finish();
					} else if (1 == type || 2 == type) {// 提交成功 or
															// 正在审核 确定
						thePopupWindow.dismiss();
						((Activity) mContext).finish();
					} else if (10000 == type) {
						thePopupWindow.dismiss();
					}
				}
			});

			// Cancel only closes the popup. For type 0 that means staying on the form with its
			// input kept.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					thePopupWindow.dismiss();
				}
			});

			// Every way of closing goes through this listener: the buttons, an outside touch or
			// the back key. It undoes the dimming applied when the popup was built.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					AlertDialogUtil.backgroundAlpha((Activity) mContext, 1f);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mPopupWindow;
	}

	/**
	 * 显示手机号注册账号Popupwindow
	 * 
	 * @param accounts
	 *            true表示存在已经注册的账号 , false表示绑定有第三方账号
	 */
	public static PopupWindow showPopWindowBindPN(Context context,
			PopupWindow mPopupWindow, boolean accounts,
			final SgkAction sgkAction) {

		// A new popup is always built. accounts changes only the title and the cancel label; the
		// description, the confirm styling and both click actions are the same in either case.
		try {
			final Context mContext = context;
			LayoutInflater mLayoutInflater;
			mLayoutInflater = LayoutInflater.from(mContext);
			View popupView = mLayoutInflater.inflate(
					R.layout.sgk_layout_pop_bind_phone_number, null);

			TextView title = (TextView) popupView.findViewById(R.id.tv_title);
			TextView description = (TextView) popupView
					.findViewById(R.id.tv_description);
			TextView sure = (TextView) popupView.findViewById(R.id.bt_sure);
			TextView cancel = (TextView) popupView.findViewById(R.id.bt_cancel);
			LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_button);

			mPopupWindow = null;
			mPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
					.getResources(), (Bitmap) null));
			popupView.setFocusableInTouchMode(true);
			// 设置Activity背景透明度
			backgroundAlpha((Activity) mContext, 0.5f);

			// true is the case of an existing account registered with the phone number, and false
			// is the case of the number already bound to another third-party account.
			if (accounts) {
				title.setText("存在手机号注册的帐号");
				cancel.setText("使用手机号登录");
			} else {
				title.setText("手机号已绑定其它第三方帐号");
				cancel.setText("去登录");
			}

			description.setText("注意 : 重新绑定后, 旧账号将不可再登录");
			sure.setBackgroundResource(R.drawable.sgk_button_bg_radius_ee554d);
			
			final PopupWindow thePopupWindow = mPopupWindow;
			// Confirm dismisses first, which restores the host's opacity through the dismiss
			// listener, and then hands control to sgkAction.
			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//绑定手机号
					thePopupWindow.dismiss();
					sgkAction.onClickPopButton();
				}
			});

			// Cancel clears the stored login through LoginUtils, opens the login screen, closes
			// the popup and finally finishes the host Activity.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 退出登录，跳转到登录界面
					LoginUtils.LoginOut(context);
					GoToOtherActivity.goToLogin((Activity) context);
					thePopupWindow.dismiss();
					((Activity) mContext).finish();
				}
			});

			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					AlertDialogUtil.backgroundAlpha((Activity) mContext, 1f);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mPopupWindow;
	}

	/**
	 * 显示购买会员PopupwWindow
	 * 
	 * @param payResult
	 *            支付结果
	 */
	public static PopupWindow showPopWindowVipBuy(final Activity activity,
			PopupWindow mPopupWindow, final String payResult) {
		// payResult picks both the text and the button action. "pay_success", "pay_fail" and
		// "request_fail" are recognised; any other value leaves the layout's default texts and a
		// button that does nothing, so only an outside touch or back closes it.
		try {

			LayoutInflater mLayoutInflater;
			mLayoutInflater = LayoutInflater.from(activity);
			View popupView = mLayoutInflater.inflate(
					R.layout.sgk_layout_vip_buy_on_pop, null);

			TextView tv_vip_buy_pop = (TextView) popupView
					.findViewById(R.id.tv_vip_buy_pop);
			Button bt_vip_buy_pop = (Button) popupView
					.findViewById(R.id.bt_vip_buy_pop);

			// After this reset the null check below always passes, so a new popup is built on
			// every call.
			mPopupWindow = null;
			if (null == mPopupWindow) {
				mPopupWindow = new PopupWindow(popupView,
						DensityUtil.dip2px(activity,275),
						DensityUtil.dip2px(activity,145), true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
						.getResources(), (Bitmap) null));
				// 设置Activity背景透明度
				backgroundAlpha(activity, 0.5f);
				// The dimming is applied inside the build block, before any show, and is undone by
				// the dismiss listener added further down.
				popupView.setFocusableInTouchMode(true);

			}

			final PopupWindow thePopupWindow = mPopupWindow;

			bt_vip_buy_pop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Only success also finishes the payment Activity. Both failure results just
					// close the popup so the user stays where they can try again.
					if ("request_fail".equals(payResult)) {
						thePopupWindow.dismiss();// 请求失败
					} else if ("pay_fail".equals(payResult)) {
						thePopupWindow.dismiss();// 支付失败
					} else if ("pay_success".equals(payResult)) {
						thePopupWindow.dismiss();// 支付成功
						activity.finish(); // 结束付款页面
					}

				}
			});

			// The texts are set after the click listener is wired. The order does not matter,
			// because the listener reads payResult only when clicked.
			if ("pay_success".equals(payResult)) {
				tv_vip_buy_pop.setText("恭喜您成为手工客会员，这是1%用户才享有的荣誉 !");
				bt_vip_buy_pop.setText("起驾~回宫");
			} else if ("pay_fail".equals(payResult)) {
				tv_vip_buy_pop
						.setText("支付不成功，可能哪里出问题了，不过没关系，我们再来一次，这次一定行的 !");
				bt_vip_buy_pop.setText("好的");
			} else if ("request_fail".equals(payResult)) {
				tv_vip_buy_pop
						.setText("貌似网络有点问题，别担心，再刷新一次试试，事情很快就会有转机的。");
				bt_vip_buy_pop.setText("好的");
			}
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					AlertDialogUtil.backgroundAlpha(activity, 1f);
				}
			});

		} catch (Exception e) {
		}

		return mPopupWindow;
	}

	/**
	 * 设置屏幕背景透明度
	 * 
	 * @param activity
	 * @param bgAlpha
	 */
	public static void backgroundAlpha(Activity activity, float bgAlpha) {
		// alpha affects the whole Activity window, from 0.0 transparent to 1.0 opaque. The
		// builders in this class pass 0.5 while a popup is up and 1 on dismiss. setAttributes is
		// what makes the window apply the changed value.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 显示购买会员支付方式PopupwWindow
	 */
	public static PopupWindow showPopWindowVipPay(final Activity activity,
			PopupWindow mPopupWindow, final String buyMonth,
			final SubmitVipOrderListener listener) {
		// A new popup is always built. buyMonth is passed through unchanged, and the two payment
		// rows differ only in the code they send.
		try {

			LayoutInflater mLayoutInflater;
			mLayoutInflater = LayoutInflater.from(activity);
			View popupView = mLayoutInflater.inflate(
					R.layout.sgk_layout_vip_buy_pay_pop, null);

			LinearLayout ll_vip_pay_ali = (LinearLayout) popupView
					.findViewById(R.id.ll_vip_pay_ali);
			LinearLayout ll_vip_pay_wx = (LinearLayout) popupView
					.findViewById(R.id.ll_vip_pay_wx);

			mPopupWindow = null;
			if (null == mPopupWindow) {
				mPopupWindow = new PopupWindow(popupView,
						DensityUtil.dip2px(activity, 272),
						DensityUtil.dip2px(activity, 122), true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable(activity
						.getResources(), (Bitmap) null));
				// 设置Activity背景透明度
				backgroundAlpha(activity, 0.5f);
				popupView.setFocusableInTouchMode(true);
			}

			final PopupWindow thePopupWindow = mPopupWindow;

			ll_vip_pay_ali.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The first payment row sends code "1" and the second sends code "2". The
					// listener runs before dismiss, so the host is still dimmed while it starts
					// the order.
					listener.onSubmitVipOrder("1", buyMonth);
					thePopupWindow.dismiss();
				}
			});

			ll_vip_pay_wx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listener.onSubmitVipOrder("2", buyMonth);
					thePopupWindow.dismiss();
				}
			});

			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					AlertDialogUtil.backgroundAlpha(activity, 1f);
				}
			});

		} catch (Exception e) {
		}

		return mPopupWindow;
	}

	/**
	 * 显示匠心直播达人信息
	 */
	public static PopupWindow showPopWindowHJLive(final Context context,
			PopupWindow mPopupWindow) {
		// The card shows the anchor info stored through SgkUserInfoUtil. If that is null, getUid
		// throws, the catch swallows it, and the caller's popup comes back unchanged because
		// nothing new was built yet.
		try {

			final HJLiveAnchorInfo anchorInfo = SgkUserInfoUtil.getHJAuthorInfo(context);

			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			View popupView = mLayoutInflater.inflate(
					R.layout.sgk_layout_hj_live_author_pop, null);

			ImageView avatar = (ImageView) popupView
					.findViewById(R.id.riv_hj_live_anchor_avatar);
			ImageView expert = (ImageView) popupView
					.findViewById(R.id.iv_hj_live_anchor_expert);
			TextView name = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_name);
			ImageView vip_icon = (ImageView) popupView
					.findViewById(R.id.iv_sgk_vip_icon);
			TextView couse = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_course_count);
			TextView video = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_video_count);
			TextView circle = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_circle_count);

			TextView fans = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_fans_count);
			TextView follow = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_follow_count);
			TextView sign = (TextView) popupView
					.findViewById(R.id.tv_hj_anchor_sign);

			final Button add_attn = (Button) popupView
					.findViewById(R.id.bt_add_attention);
			Button go_shop = (Button) popupView
					.findViewById(R.id.bt_hj_anchor_shop);

			LinearLayout attn_and_shop = (LinearLayout) popupView
					.findViewById(R.id.ll_attention_and_shop);

			// The follow state is fetched asynchronously, in parallel with building the popup.
			// onSuccess may arrive after the card is shown, or after it has been dismissed, and
			// still updates the button.
			RequestParams params = new RequestParams();
			params.put("uid", anchorInfo.getUid());

			AsyncHttpUtil
					.doPost(context, SgkRequestAPI.CHECK_FOLLOW_HJ_ANCHOR, params,
							new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							CheckAttention attn = JsonParseUtil.parseBean(responseString, CheckAttention.class);
							// An unparseable or empty response leaves the button as the layout
							// defines it, and a failed request does the same.
							if (null == attn || null == attn.data) {
								return;
							}
							// Status "0" shows the follow label sgk_add_hj_attn. Any other value
							// shows the followed label sgk_attentioned with the other background.
							if ("0".equals(attn.data.status)) {
								add_attn.setText(R.string.sgk_add_hj_attn);
								add_attn.setBackgroundResource(R.drawable.sgk_shape_hj_anchor_card_bg_ee554d);
							} else {
								add_attn.setText(R.string.sgk_attentioned);
								add_attn.setBackgroundResource(R.drawable.sgk_shape_hj_anchor_card_bg_c4c4c4);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
						}
					});

			mPopupWindow = null;
			// Full window width and content height; the caller decides where to show it.
			mPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			Drawable dra = new BitmapDrawable(context.getResources(),
					(Bitmap) null);
			mPopupWindow.setBackgroundDrawable(dra);
			// Views are filled after the popup exists, so a throw during filling still returns the
			// new popup, partly filled.
			popupView.setFocusableInTouchMode(true);

			ImageLoadUtil.displayAvatar(context, anchorInfo.getAvatar(), avatar);
			SgkUserInfoUtil.initDarenVip(anchorInfo.getIsExpert(), expert);
			// An empty vip type leaves the icon hidden and gives the name up to 9 ems. With any
			// vip type the icon is shown and the name is cut to 7 ems to leave room for it. Type
			// "2" picks the years icon and #ee554d text; any other non-empty type picks the plain
			// icon and #222222.
			if (TextUtils.isEmpty(anchorInfo.getVipType())) {
				name.setMaxEms(9);
			} else {
				// 如果是会员
				if ("2".equals(anchorInfo.getVipType())) {
					name.setTextColor(Color.parseColor("#ee554d"));
					vip_icon.setImageResource(R.drawable.icon_sgk_vip_years);
				} else {
					name.setTextColor(Color.parseColor("#222222"));
					vip_icon.setImageResource(R.drawable.icon_sgk_vip);
				}
				name.setMaxEms(7);
				vip_icon.setVisibility(View.VISIBLE);
			}
			name.setText(anchorInfo.getNickName());
			// The counts are concatenated as they come from the getters, so a null count would
			// show as "null" before the suffix.
			couse.setText(anchorInfo.getCourseCount() + "个图文教程");
			video.setText(anchorInfo.getVideoCount() + "个视频教程");
			circle.setText(anchorInfo.getCircleCount() + "条手工圈");
			fans.setText("粉丝: " + anchorInfo.getFansCount());
			follow.setText("关注: " + anchorInfo.getFollowCount());
			sign.setText(anchorInfo.getSign());

			// 如果没有店铺链接并且自己不能关注
			if (TextUtils.isEmpty(anchorInfo.getShopLink())
					&& (anchorInfo.getUid()).equals(SgkUserInfoUtil.getUserId(context))) {
				// The shop link is empty and the anchor is the current user, so neither button
				// applies and the whole button row is hidden.
				attn_and_shop.setVisibility(View.GONE);
			} else {
				// 如果不能关注自己，如果是自己无法显示
				if (anchorInfo.getUid()
						.equals(SgkUserInfoUtil.getUserId(context))) {
					// On the user's own card the follow button is removed, while a shop button can
					// still appear.
					add_attn.setVisibility(View.GONE);
				}
				// 如果有店铺链接，显示
				if (!TextUtils.isEmpty(anchorInfo.getShopLink())) {
					// The shop button becomes visible only for a non-empty link. Otherwise it
					// keeps the layout's default visibility.
					go_shop.setText("Ta的小店");
					go_shop.setVisibility(View.VISIBLE);
				}
			}

			add_attn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The anchor info is read again at click time rather than taken from the copy
					// captured above, so the follow request uses whatever is stored when the
					// button is pressed.
					if (SgkUserInfoUtil.getHJAuthorInfo(context) != null) {
						HJLiveAnchorInfo anchorInfo = SgkUserInfoUtil.getHJAuthorInfo(context);

						Common.onAttention(
								context,
								anchorInfo.getUid(),
								new Common.onAttentionSimpleListener() {
									@Override
									public void onAttentionResult(int code) {
										// Result 0 shows the follow label again. Results 1 and 2
										// log an analytics event and show the followed label, and
										// any other code leaves the button unchanged.
										switch (code) {
										case 0:
											add_attn.setText(R.string.sgk_add_hj_attn);
											add_attn.setBackgroundResource(R.drawable.sgk_shape_hj_anchor_card_bg_ee554d);
											break;
										case 1:
										case 2:
											MobclickAgent.onEvent(context,
													"homepage_live_attention");
											add_attn.setText(R.string.sgk_attentioned);
											add_attn.setBackgroundResource(R.drawable.sgk_shape_hj_anchor_card_bg_c4c4c4);
											break;
										default:
											break;
										}
									}
								});
					}
				}
			});

			// The avatar opens the anchor's home page, which needs context to be an Activity.
			avatar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "homepage_live_goTo_userhome");
					// 跳转到达人个人首页
					GoToOtherActivity.goToUserHome((Activity)context,anchorInfo.getUid());
				}
			});
			
			go_shop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This button is visible only when getShopLink was non-empty, so the link
					// passed here is non-empty whenever the click can happen.
					BCGoToUtil.goToTBWeb((Activity)context, anchorInfo.getShopLink());
				}
			});

		} catch (Exception e) {
		}

		return mPopupWindow;
	}

	/**
	 * 显示发布popUpWindow
	 */
	public static PopupWindow showPopWindowPublish(
			final Context mContext, PopupWindow mPopupWindow) {

		// The analytics event is sent on every call, including calls that only hand back an
		// already-built popup. isFromUserHome is fixed to false for this entry point.
		MobclickAgent.onEvent(mContext, "click_publish");
		return showPopWindowPublish(mContext, mPopupWindow, false);
	}
	
	/**
	 * 显示发布popUpWindow
	 */
	public static PopupWindow showPopWindowPublish(
			final Context mContext, PopupWindow mPopupWindow, final boolean isFromUserHome) {
			// The caller's popup is reused when present. The listeners, and the isFromUserHome
			// value they captured, stay as set by the first build, even if a later call passes a
			// different flag.
			if (null == mPopupWindow) {
				try {

					LayoutInflater mLayoutInflater;
					mLayoutInflater = LayoutInflater.from(mContext);
					View popupView = mLayoutInflater.inflate(
							R.layout.sgk_layout_pop_publish, null);

					// The popup height is derived from the screen width and truncated to int. For
					// example, 1080 / 3.5 = 308.57 gives 308 px.
					mPopupWindow = new PopupWindow(popupView,
							DeviceUtil.getScrrenWidth(mContext),
							(int) (DeviceUtil.getScrrenWidth(mContext) / 3.5f), true);

					mPopupWindow.setTouchable(true);
					mPopupWindow.setOutsideTouchable(true);
					mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
							.getResources(), (Bitmap) null));
					popupView.setFocusableInTouchMode(true);

					LinearLayout ll_publish_course = (LinearLayout) popupView
							.findViewById(R.id.ll_pop_publish_course);
					LinearLayout ll_pop_publish_opus = (LinearLayout) popupView
							.findViewById(R.id.ll_pop_publish_sgq);

					final PopupWindow thePopupWindow = mPopupWindow;
					ll_publish_course.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Both actions check login first and send a logged-out user to the
							// login screen. The popup closes whichever way it goes.
							if (SgkUserInfoUtil.userHasLogin(mContext)) {
								MobclickAgent.onEvent(mContext,"click_publish_course");
								GoToOtherActivity.gotoPublishCourse((Activity)mContext,isFromUserHome);
							}else{
								GoToOtherActivity.goToLogin((Activity)mContext);
							}
							
							thePopupWindow.dismiss();
						}
					});
					ll_pop_publish_opus.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (SgkUserInfoUtil.userHasLogin(mContext)) {
								MobclickAgent.onEvent(mContext,"click_publish_circle");
								// The two false flags and the null argument are passed to
								// gotoPublishCircle unchanged.
								GoToOtherActivity.gotoPublishCircle((Activity)mContext,false,false,null);
							}else{
								GoToOtherActivity.goToLogin((Activity)mContext);
							}
							thePopupWindow.dismiss();
						}
					});
				} catch (Exception e) {
				}
			}
		
		return mPopupWindow;
	}

	/**
	 * 通用确认Dialog
	 * 
	 * @param context
	 * @param promptTitle
	 * @param promptOk
	 * @param promptCancel
	 * @param winWidth
	 * @param onDialogClickListener
	 */
	public static void showDialogCommon(Context context, String promptTitle,
			String promptOk, String promptCancel, int winWidth,
			final OnDialogClickListener onDialogClickListener) {

		// The right-hand view, id tv_warning_cancle, shows promptOk and calls onClickOk. The
		// left-hand view, id tv_warning_ok, shows promptCancel and calls onClickCancel. Keep that
		// pairing if the layout changes.
		try {
			final Context mContext = context;
			LayoutInflater mLayoutInflater = LayoutInflater.from(context);
			final View view = mLayoutInflater.inflate(
					R.layout.sgk_dialog_coursemake_exit, null);

			final Dialog progressDialog = new Dialog(mContext,
					R.style.sgk_coursemake_stepshandle_promptDialogOrder);
			progressDialog.setContentView(view);

			TextView tv_left = (TextView) view.findViewById(R.id.tv_warning_ok);
			TextView tv_right = (TextView) view
					.findViewById(R.id.tv_warning_cancle);
			TextView tv_proptContent = (TextView) view
					.findViewById(R.id.tv_warning_content);

			tv_proptContent.setText(promptTitle);
			tv_left.setText(promptCancel);
			tv_right.setText(promptOk);

			tv_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ok calls the listener before dismissing; cancel dismisses first and then
					// calls the listener. The listener must be non-null for either click.
					onDialogClickListener.onClickOk();
					progressDialog.dismiss();
				}
			});

			tv_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialog.dismiss();
					onDialogClickListener.onClickCancel();
				}
			});

			// The window attributes are changed after show(), so the size set here is applied to
			// the visible dialog. An outside touch or back press cancels it without calling either
			// listener method.
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setCancelable(true);

			android.view.WindowManager.LayoutParams lp = progressDialog
					.getWindow().getAttributes();
			// The width is 90% of the caller-supplied winWidth, using integer arithmetic. For
			// example, 1080 * 9 / 10 = 972 px.
			int dialogWidth = winWidth * 9 / 10;
			lp.width = dialogWidth;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.alpha = 1.0f;
			progressDialog.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean showPopWindowGuide(
			final Context mContext, View view,
			final int resId) {
		
		return false;
	}

	/**
	 * 手工圈 排序方案PopUpWindow
	 */
	static View ll_sgq_option_drop;

	/**
	 * A full-width drop-down is built for one circle: its description, up to three admins, and
	 * three sort options with the current one highlighted. The popup is new on every call and is
	 * not shown here. y is the screen y where the drop-down starts, and the list area is stretched
	 * from there to the bottom. The drop area is stored in the static ll_sgq_option_drop field, so
	 * the field holds the view from the latest call.
	 */
	@SuppressWarnings("deprecation")
	public static PopupWindow showPopWindowForSgqOption(
			final Context mContext, PopupWindow mPopupWindow,
			final SgqListCircleInfo sgqCircleInfo, int y, final int selectItem,
			final OnSgqOptionDropClickListener onSgqOptionDropClickListener) {

		try {
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			View popupView = mLayoutInflater.inflate(
					R.layout.sgk_sgq_list_item_option_dropdown, null);

			ll_sgq_option_drop = popupView.findViewById(R.id.ll_sgq_option_drop);
			View view_sgq_option_cancel = popupView
					.findViewById(R.id.view_sgq_option_cancel);
			RelativeLayout rl_sgq_option_drop_1 = (RelativeLayout) popupView
					.findViewById(R.id.rl_sgq_option_drop_1);
			RelativeLayout rl_sgq_option_drop_2 = (RelativeLayout) popupView
					.findViewById(R.id.rl_sgq_option_drop_2);
			RelativeLayout rl_sgq_option_drop_3 = (RelativeLayout) popupView
					.findViewById(R.id.rl_sgq_option_drop_3);
			TextView tv_sgq_discription = (TextView) popupView
					.findViewById(R.id.tv_sgq_discription);
			LinearLayout ll_sgq_info_admins = (LinearLayout) popupView
					.findViewById(R.id.ll_sgq_info_admins);
			LinearLayout ll_sgq_admin1 = (LinearLayout) popupView
					.findViewById(R.id.ll_sgq_admin1);
			LinearLayout ll_sgq_admin2 = (LinearLayout) popupView
					.findViewById(R.id.ll_sgq_admin2);
			LinearLayout ll_sgq_admin3 = (LinearLayout) popupView
					.findViewById(R.id.ll_sgq_admin3);
			ImageView riv_sgq_admin1 = (ImageView) popupView
					.findViewById(R.id.riv_sgq_admin1);
			ImageView riv_sgq_admin2 = (ImageView) popupView
					.findViewById(R.id.riv_sgq_admin2);
			ImageView riv_sgq_admin3 = (ImageView) popupView
					.findViewById(R.id.riv_sgq_admin3);
			ImageView iv_sgq_admin1_vip = (ImageView) popupView
					.findViewById(R.id.riv_sgq_admin1_vip);
			ImageView iv_sgq_admin2_vip = (ImageView) popupView
					.findViewById(R.id.riv_sgq_admin2_vip);
			ImageView iv_sgq_admin3_vip = (ImageView) popupView
					.findViewById(R.id.riv_sgq_admin3_vip);
			TextView tv_sgq_admin1 = (TextView) popupView
					.findViewById(R.id.tv_sgq_admin1);
			TextView tv_sgq_admin2 = (TextView) popupView
					.findViewById(R.id.tv_sgq_admin2);
			TextView tv_sgq_admin3 = (TextView) popupView
					.findViewById(R.id.tv_sgq_admin3);
			final TextView tv_sgq_option_drop_1 = (TextView) popupView
					.findViewById(R.id.tv_sgq_option_drop_1);
			final TextView tv_sgq_option_drop_2 = (TextView) popupView
					.findViewById(R.id.tv_sgq_option_drop_2);
			final TextView tv_sgq_option_drop_3 = (TextView) popupView
					.findViewById(R.id.tv_sgq_option_drop_3);

			ImageView iv_sgq_discription_modify = (ImageView) popupView
					.findViewById(R.id.iv_sgq_discription_modify);
			View view_sgq_discription_modify = popupView
					.findViewById(R.id.view_sgq_discription_modify);

			// 如果圈主
			if ("1".equals(sgqCircleInfo.getIs_owner())) {
				// Only Is_owner "1" shows the edit icon and its companion view. Any other value,
				// including null, hides both.
				iv_sgq_discription_modify.setVisibility(View.VISIBLE);
				view_sgq_discription_modify.setVisibility(View.VISIBLE);
			} else {
				iv_sgq_discription_modify.setVisibility(View.GONE);
				view_sgq_discription_modify.setVisibility(View.GONE);
			}

			// Cate_name and Cate_des are joined with a full-width colon. A null part appears as
			// the text "null", because StringBuilder appends null that way.
			StringBuilder sb = new StringBuilder();
			sb.append(sgqCircleInfo.getCate_name());
			sb.append("：").append(sgqCircleInfo.getCate_des());

			tv_sgq_discription.setText(sb.toString());

			// All three admin slots start INVISIBLE, so they keep their space, and are shown one
			// by one as the list supplies them.
			ll_sgq_admin1.setVisibility(View.INVISIBLE);
			ll_sgq_admin2.setVisibility(View.INVISIBLE);
			ll_sgq_admin3.setVisibility(View.INVISIBLE);
			ArrayList<SgqUserInfo> admins = sgqCircleInfo.getManager();

			// A null manager list hides the admin row, and an empty list hides it too in the else
			// branch below.
			if (null == admins) {
				ll_sgq_info_admins.setVisibility(View.GONE);
			} else {
				ll_sgq_info_admins.setVisibility(View.VISIBLE);

				if (admins.size() > 0) {
					final SgqUserInfo admin1 = admins.get(0);
					// A null entry leaves its slot invisible while the row stays visible. The
					// captured admin is used later for the home-page jump.
					if (null != admin1) {
						ll_sgq_admin1.setVisibility(View.VISIBLE);
						SgkUserInfoUtil.initDarenVip(admin1.getIs_daren(),
								iv_sgq_admin1_vip);
						ImageLoadUtil.displayImage(mContext,
								admin1.getAvatar(), riv_sgq_admin1,
								ImageLoadUtil.getAvatarOptions());
						tv_sgq_admin1.setText(admin1.getUname());

						ll_sgq_admin1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 跳转至他人首页
								GoToOtherActivity.goToUserHome((Activity) mContext,
										admin1.getUid());
							}
						});
					}
				} else {
					ll_sgq_info_admins.setVisibility(View.GONE);
				}

				// The checks for more than one and more than two entries run independently, so a
				// list of two fills slots 1 and 2 and leaves slot 3 invisible.
				if (admins.size() > 1) {
					final SgqUserInfo admin2 = admins.get(1);
					if (null != admin2) {
						ll_sgq_admin2.setVisibility(View.VISIBLE);
						SgkUserInfoUtil.initDarenVip(admin2.getIs_daren(),
								iv_sgq_admin2_vip);
						ImageLoadUtil.displayImage(mContext,
								admin2.getAvatar(), riv_sgq_admin2,
								ImageLoadUtil.getAvatarOptions());
						tv_sgq_admin2.setText(admin2.getUname());

						ll_sgq_admin2.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 跳转至他人首页
								GoToOtherActivity.goToUserHome((Activity) mContext,
										admin2.getUid());
							}
						});
					}
				}
				if (admins.size() > 2) {
					final SgqUserInfo admin3 = admins.get(2);
					if (null != admin3) {
						ll_sgq_admin3.setVisibility(View.VISIBLE);
						SgkUserInfoUtil.initDarenVip(admin3.getIs_daren(),
								iv_sgq_admin3_vip);
						ImageLoadUtil.displayImage(mContext,
								admin3.getAvatar(), riv_sgq_admin3,
								ImageLoadUtil.getAvatarOptions());
						tv_sgq_admin3.setText(admin3.getUname());
						ll_sgq_admin3.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 跳转至他人首页
								GoToOtherActivity.goToUserHome((Activity) mContext,
										admin3.getUid());
							}
						});
					}
				}

			}

			// selectItem 1 to 3 colours the matching option with sgk_red_text_color and the other
			// two with sgk_black_text_color. Any other value leaves the layout's colours.
			switch (selectItem) {
			case 1:
				tv_sgq_option_drop_1.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_red_text_color));
				tv_sgq_option_drop_2.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_black_text_color));
				tv_sgq_option_drop_3.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_black_text_color));
				break;

			case 2:
				tv_sgq_option_drop_1.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_black_text_color));
				tv_sgq_option_drop_2.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_red_text_color));
				tv_sgq_option_drop_3.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_black_text_color));
				break;

			case 3:
				tv_sgq_option_drop_1.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_black_text_color));
				tv_sgq_option_drop_2.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_black_text_color));
				tv_sgq_option_drop_3.setTextColor(mContext.getResources()
						.getColor(R.color.sgk_red_text_color));
				break;

			default:
				break;
			}

			// The popup takes the screen width and wraps its content height; the height of the
			// drop area is set at the end.
			mPopupWindow = new PopupWindow(popupView,
					DeviceUtil.getScrrenWidth(mContext),
					LayoutParams.WRAP_CONTENT, true);

			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			// The transparent background lets the popup close on outside touches and back, without
			// drawing a frame around the content.
			Drawable dra = new ColorDrawable(Color.TRANSPARENT);
			mPopupWindow.setBackgroundDrawable(dra);
			mPopupWindow.setAnimationStyle(R.style.sgk_sqg_option_pop);
			popupView.setFocusableInTouchMode(true);

			final PopupWindow pop = mPopupWindow;
			view_sgq_option_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pop.dismiss();
				}
			});

			rl_sgq_option_drop_1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener receives the option number and its string resource id. The
					// colours are updated before dismiss, so the highlight is right if the caller
					// shows this same popup again.
					onSgqOptionDropClickListener.clickItem(
							1,
							R.string.sgk_sgq_option_new);

					tv_sgq_option_drop_1.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_red_text_color));
					tv_sgq_option_drop_2.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_black_text_color));
					tv_sgq_option_drop_3.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_black_text_color));

					pop.dismiss();
				}
			});
			rl_sgq_option_drop_2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onSgqOptionDropClickListener.clickItem(
							2,
							R.string.sgk_sgq_option_boutique);

					tv_sgq_option_drop_1.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_black_text_color));
					tv_sgq_option_drop_2.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_red_text_color));
					tv_sgq_option_drop_3.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_black_text_color));
					pop.dismiss();
				}
			});
			rl_sgq_option_drop_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onSgqOptionDropClickListener.clickItem(
							3,
							R.string.sgk_sgq_option_hot);

					tv_sgq_option_drop_1.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_black_text_color));
					tv_sgq_option_drop_2.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_black_text_color));
					tv_sgq_option_drop_3.setTextColor(mContext.getResources()
							.getColor(R.color.sgk_red_text_color));
					pop.dismiss();
				}
			});

			iv_sgq_discription_modify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is dismissed before the modify callback, so whatever the listener
					// opens is not under the drop-down.
					pop.dismiss();
					onSgqOptionDropClickListener.clickSgqInfoModify();
				}
			});

			// 下拉区域高度铺满到屏幕底部
			if (null != ll_sgq_option_drop) {
				// The drop area fills from y to the bottom of the screen. For example, with a 1920
				// px screen and y = 400 the height is 1520 px; a y below the screen height would
				// give a negative height.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, DeviceUtil.getScrrenHeight(mContext)
								- y);
				ll_sgq_option_drop.setLayoutParams(lp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mPopupWindow;
	}

	/**
	 * 手工圈 评论赞 PopUpWindow
	 *
	 * No try block, so inflation or lookup errors reach the caller. A new popup is built on every
	 * call. isLauded is fixed when the popup is built and is passed back unchanged on click. The
	 * caller refreshes it by building a new popup.
	 */
	public static PopupWindow showPopWindowForSgqItemCommentLaudOption(
			final Context mContext, PopupWindow mPopupWindow,
			final boolean isLauded,
			final OnSgqItemCommentLaudPopListener onSgqItemCommentLaudPopListener) {

		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View popupView = mLayoutInflater.inflate(
				R.layout.sgk_sgq_item_comment_laud_pop, null);

		final ImageView iv_sgq_item_laud_icon = (ImageView) popupView
				.findViewById(R.id.iv_sgq_item_laud_icon);
		ImageView iv_sgq_item_comment_icon = (ImageView) popupView
				.findViewById(R.id.iv_sgq_item_comment_icon);

		// The popup is a small 92 by 40 dp bar holding the like and comment icons.
		mPopupWindow = new PopupWindow(popupView,
				DensityUtil.dip2px(mContext,92), DensityUtil.dip2px(mContext,40),
				true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		Drawable dra = new ColorDrawable(Color.TRANSPARENT);
		mPopupWindow.setBackgroundDrawable(dra);
		mPopupWindow.setAnimationStyle(R.style.sgk_sqg_item_comment_laud_pop);
		popupView.setFocusableInTouchMode(true);

		final PopupWindow pop = mPopupWindow;
		iv_sgq_item_comment_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both icons dismiss first and then call the listener, so the listener can open
				// another window without this bar still showing.
				pop.dismiss();
				onSgqItemCommentLaudPopListener.clickComment();
			}
		});

		iv_sgq_item_laud_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				onSgqItemCommentLaudPopListener.clickLaud(isLauded);
			}
		});

		// The icon is chosen after the listeners are set. Both depend only on isLauded, so the
		// order is free.
		if (isLauded) {
			iv_sgq_item_laud_icon
					.setImageResource(R.drawable.sgq_item_lauded_icon);

		} else {
			iv_sgq_item_laud_icon.setImageResource(R.drawable.sgq_item_laud_icon);
		}

		return mPopupWindow;
	}

	/**
	 * 手工圈评论隐藏键盘式dialog
	 */
	public static PopupWindow showPopWindowForSgqComment(final Context mContext,
			PopupWindow mPopupWindow,
			final OnSgqCommentPopListener onSgqCommentPopListener) {

		// The caller's popup is reused when present, so the listener captured on the first build
		// keeps receiving sends. Text left in the input also stays across shows.
		if (null == mPopupWindow) {

			try {
				LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

				View popupView = mLayoutInflater.inflate(
						R.layout.sgk_sgq_comment_input, null);

				ImageView iv_sgq_comment_back = (ImageView) popupView
						.findViewById(R.id.iv_sgq_comment_back);
				ImageView iv_sgq_comment_send = (ImageView) popupView
						.findViewById(R.id.iv_sgq_comment_send);
				final EditText et_sgq_comment_input = (EditText) popupView
						.findViewById(R.id.et_sgq_comment_input);

				// The back icon is hidden, so this bar has no close control of its own. It is not
				// set outside-touchable, unlike the other popups here.
				iv_sgq_comment_back.setVisibility(View.GONE);
				iv_sgq_comment_send.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Send passes the trimmed text, which may be empty, and neither clears the
						// field nor closes the popup; the listener decides what to do.
						onSgqCommentPopListener
								.clickPublishComment(et_sgq_comment_input
										.getText().toString().trim());
					}
				});

				// The bar takes the full screen width and is 48 dp tall.
				mPopupWindow = new PopupWindow(popupView,
						DeviceUtil.getScrrenWidth(mContext),
						DensityUtil.dip2px(mContext,48), true);

				mPopupWindow.setTouchable(true);

				Drawable dra = new ColorDrawable(Color.TRANSPARENT);
				mPopupWindow.setBackgroundDrawable(dra);
				mPopupWindow
						.setAnimationStyle(R.style.sgk_sqg_item_comment_laud_pop);
				popupView.setFocusableInTouchMode(true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mPopupWindow;
	}

	/**
	 * 选择照片方式弹窗
	 */
	public static PopupWindow showPicSelectDialog(final Context mContext,
			View parentView, PopupWindow mPopupWindow,
			final PictureSelectTypeListener onPictureSelectTypeListener) {
		// The popup is built only once. Every call then shows it at the bottom of parentView
		// unless it is already showing, and calls onOpen just before. Listeners captured at the
		// first build stay in use, so a different listener passed later is only used for onOpen.
		try {
			if (null == mPopupWindow) {
				LayoutInflater mLayoutInflater;
				mLayoutInflater = LayoutInflater.from(mContext);
				View popupView = mLayoutInflater.inflate(
						R.layout.sgk_layout_coursemake_steppic_select, null);

				// getDimension returns pixels as a float, and the cast truncates it.
				int popHeight = (int) mContext
						.getResources()
						.getDimension(
								R.dimen.sgk_coursemake_picselect_dialog_height);

				mPopupWindow = new PopupWindow(popupView,
						DeviceUtil.getScrrenWidth(mContext), popHeight, true);
				mPopupWindow.setTouchable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext
						.getResources(), (Bitmap) null));
				mPopupWindow
						.setAnimationStyle(R.style.pop_coursemake_picselect);
				popupView.setFocusableInTouchMode(true);

				TextView tv_camera = (TextView) popupView
						.findViewById(R.id.tv_camera);
				TextView tv_gallery = (TextView) popupView
						.findViewById(R.id.tv_gallery);
				TextView tv_cancle = (TextView) popupView
						.findViewById(R.id.tv_cancle);

				final PopupWindow popupWindow = mPopupWindow;
				tv_camera.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != onPictureSelectTypeListener) {
							onPictureSelectTypeListener.onClickPhoto();
						}
						popupWindow.dismiss();
					}
				});
				tv_gallery.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (null != onPictureSelectTypeListener) {
							onPictureSelectTypeListener.onClickGallery();
						}
						popupWindow.dismiss();
					}
				});
				tv_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				// update applies the settings made above to the popup, which is not yet showing.
				mPopupWindow.update();
			}

			if (!mPopupWindow.isShowing()) {
				if (null != onPictureSelectTypeListener) {
					onPictureSelectTypeListener.onOpen();
				}
				// Gravity BOTTOM with zero offsets pins the popup to the bottom edge of the window
				// that holds parentView.
				mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mPopupWindow;

	}

	/**
	 * 选择照片方式弹窗
	 * 
	 */
	public static Dialog showPicSelectDialog(Context mContext,
			Dialog mDialog,
			final PictureSelectTypeListener onPictureSelectTypeListener) {
		// The Dialog version, unlike the PopupWindow overload, sets the click listeners again on
		// every call. On reuse the views are found through the dialog, so the latest listener
		// wins.
		try {
			TextView tv_camera = null;
			TextView tv_gallery = null;
			TextView tv_cancle = null;
			LayoutInflater inflater = null;
			LinearLayout layout = null;

			if (null == mDialog) {
				mDialog = new Dialog(mContext,
						R.style.dialog_coursemake_picselect);
				inflater = LayoutInflater.from(mContext);
				View contentView = inflater.inflate(
						R.layout.sgk_layout_coursemake_steppic_select, null);

				// The content fills the dialog; the dialog's own size is set through the window
				// attributes just below.
				mDialog.setContentView(contentView,
						new RelativeLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
				Window dialogWindow = mDialog.getWindow();
				LayoutParams lp = dialogWindow.getAttributes();
				// The window sits at the bottom, is the screen width wide and takes its height in
				// pixels from the dimension resource.
				dialogWindow.setGravity(Gravity.BOTTOM);
				int dialogHeight = (int) mContext
						.getResources()
						.getDimension(
								R.dimen.sgk_coursemake_picselect_dialog_height);

				lp.width = DeviceUtil.getScrrenWidth(mContext);
				lp.height = dialogHeight;

				dialogWindow.setAttributes(lp);
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(true);

				tv_camera = (TextView) contentView.findViewById(R.id.tv_camera);
				tv_gallery = (TextView) contentView
						.findViewById(R.id.tv_gallery);
				tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
				layout = (LinearLayout) contentView
						.findViewById(R.id.ll_select_pic_title);
			} else {
				tv_camera = (TextView) mDialog
						.findViewById(R.id.tv_camera);
				tv_gallery = (TextView) mDialog
						.findViewById(R.id.tv_gallery);
				tv_cancle = (TextView) mDialog
						.findViewById(R.id.tv_cancle);
			}

			final Dialog dialog = mDialog;
			tv_camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != onPictureSelectTypeListener) {
						onPictureSelectTypeListener.onClickPhoto();
					}
					try {
						// cancel() rather than dismiss() means an OnCancelListener set on this
						// dialog elsewhere also runs before it closes.
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tv_gallery.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != onPictureSelectTypeListener) {
						onPictureSelectTypeListener.onClickGallery();
					}
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tv_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// show() runs on every call. A dialog the caller has cancelled can be shown again
			// through this same method.
			mDialog.show();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return mDialog;
	}

	/**
	 * 选择头像弹窗
	 * 
	 */
	public static Dialog showTitlePicSelectDialog(Context mContext,
			Dialog mDialog,
			final PictureSelectTypeListener onPictureSelectTypeListener,
			String title) {
		// Same flow as showPicSelectDialog with the avatar layout and a title. On reuse the dialog
		// is shown before its listeners and title are refreshed, and shown again at the end.
		try {
			TextView tv_camera = null;
			TextView tv_gallery = null;
			TextView tv_cancle = null;
			TextView tv_title = null;
			LinearLayout layout = null;

			if (null == mDialog) {
				mDialog = new Dialog(mContext,
						R.style.dialog_coursemake_picselect);
				View contentView = LayoutInflater.from(mContext).inflate(
						R.layout.sgk_layout_change_avatar_dialog, null);
				mDialog.setContentView(contentView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
				Window dialogWindow = mDialog.getWindow();
				LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.BOTTOM);
				int dialogHeight = (int) mContext.getResources().getDimension(R.dimen.sgk_avatar_change_dialog_height);

				lp.width = DeviceUtil.getScrrenWidth(mContext);
				lp.height = dialogHeight;

				dialogWindow.setAttributes(lp);
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(true);

				tv_camera = (TextView) contentView.findViewById(R.id.tv_camera);
				tv_gallery = (TextView) contentView.findViewById(R.id.tv_gallery);
				tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
				tv_title = (TextView) contentView.findViewById(R.id.tv_title);
				layout = (LinearLayout) contentView.findViewById(R.id.ll_select_pic_title);
			} else {
				tv_camera = (TextView) mDialog.findViewById(R.id.tv_camera);
				tv_gallery = (TextView) mDialog.findViewById(R.id.tv_gallery);
				tv_cancle = (TextView) mDialog.findViewById(R.id.tv_cancle);
				tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
				layout = (LinearLayout) mDialog.findViewById(R.id.ll_select_pic_title);
				mDialog.show();
			}

			final Dialog dialog = mDialog;

			// The title is set on every call, so a reused dialog picks up the new title.
			tv_title.setText(title);
			tv_camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != onPictureSelectTypeListener) {
						onPictureSelectTypeListener.onClickPhoto();
					}
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tv_gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != onPictureSelectTypeListener) {
						onPictureSelectTypeListener.onClickGallery();
					}
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tv_cancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			mDialog.show();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return mDialog;
	}

	public static Dialog showLessonTypeSelectDialog(Context mContext,
			Dialog mDialog,
			final LessonTypeSelectTypeListener lessonTypeSelectTypeListener) {
		// Same bottom-sheet pattern, with the curriculum-apply layout and its own height
		// dimension. Only two options are wired and there is no cancel view; outside touches and
		// back close it.
		try {
			TextView tv_camera = null;
			TextView tv_gallery = null;

			if (null == mDialog) {
				mDialog = new Dialog(mContext,
						R.style.dialog_coursemake_picselect);
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View contentView = inflater
						.inflate(R.layout.sgk_layout_curriculumapply_type_select, null);
				mDialog.setContentView(contentView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
				Window dialogWindow = mDialog.getWindow();
				LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.BOTTOM);
				int dialogHeight = (int) mContext.getResources().getDimension(R.dimen.sgk_curriculumapply_typeselect_dialog_height);

				lp.width = DeviceUtil.getScrrenWidth(mContext);
				lp.height = dialogHeight;

				dialogWindow.setAttributes(lp);
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(true);

				tv_camera = (TextView) contentView.findViewById(R.id.tv_camera);
				tv_gallery = (TextView) contentView.findViewById(R.id.tv_gallery);
			} else {
				tv_camera = (TextView) mDialog.findViewById(R.id.tv_camera);
				tv_gallery = (TextView) mDialog.findViewById(R.id.tv_gallery);
			}

			final Dialog dialog = mDialog;
			tv_camera.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != lessonTypeSelectTypeListener) {
						// The first option goes to onClickPhoto and the second to onClickGallery;
						// that is how the two options are told apart.
						lessonTypeSelectTypeListener.onClickPhoto();
					}
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tv_gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != lessonTypeSelectTypeListener) {
						lessonTypeSelectTypeListener.onClickGallery();
					}
					try {
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDialog;
	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so the confirm button is the
	 * only way out. Confirm opens the order detail screen for order_sn and finishes the host
	 * Activity.
	 */
	public static void showDialogSimpleHint(final Activity activity,
			String info, final String order_sn, int winWidth) {
		try {

			final Context mContext = activity;
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			final View view = mLayoutInflater.inflate(
					R.layout.sgk_prompt_dialog_hint, null);

			final Dialog progressDialog = new Dialog(mContext,
					R.style.sgk_promptDialog);
			progressDialog.setContentView(view);

			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_warning_content);
			TextView tv_confirm = (TextView) view
					.findViewById(R.id.tv_warning_confirm);

			tv_content.setText(info);
			tv_confirm.setText("确定");

			tv_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						progressDialog.dismiss();
						// The intent is built from the application context and started through
						// ActivityHandover from the activity. Any exception in this step is
						// swallowed, so the dialog may close while the host stays open.
						Intent intent = new Intent(
								CrafterApplication.getContext(), ActivityViewOrderDetailNew.class);
						intent.putExtra("order_sn", order_sn);
						ActivityHandover.startActivity(activity, intent);
						activity.finish();
					} catch (Exception e) {
					}
				}
			});

			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			android.view.WindowManager.LayoutParams lp = progressDialog
					.getWindow().getAttributes();
			// The width is 80% of winWidth, using integer arithmetic. For example, 1080 * 4 / 5 =
			// 864 px.
			int dialogWidth = winWidth * 4 / 5;
			lp.width = dialogWidth;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.alpha = 1f;
			progressDialog.getWindow().setAttributes(lp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 简单提示dialog
	 * 
	 * @param activity
	 * @param promptContent
	 * @param promptConfirm
	 * @param winWidth
	 * @param clickJump
	 */
	public static void showDialogSimpleHint(final Activity activity,
			String promptContent, String promptConfirm, int winWidth,
			final boolean clickJump) {
		// Same non-cancellable one-button hint, with caller-supplied texts. clickJump decides
		// whether confirm also finishes the host Activity after closing the dialog.
		try {

			final Context mContext = activity;
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			final View view = mLayoutInflater.inflate(
					R.layout.sgk_prompt_dialog_hint, null);

			final Dialog progressDialog = new Dialog(mContext,
					R.style.sgk_promptDialog);
			progressDialog.setContentView(view);

			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_warning_content);
			TextView tv_confirm = (TextView) view
					.findViewById(R.id.tv_warning_confirm);

			tv_content.setText(promptContent);
			tv_confirm.setText(promptConfirm);

			tv_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						progressDialog.dismiss();

						if (clickJump) {
							activity.finish();
						}

					} catch (Exception e) {
					}
				}
			});

			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			android.view.WindowManager.LayoutParams lp = progressDialog
					.getWindow().getAttributes();
			// The same 80% width as the order variant. winWidth is whatever the caller measured
			// and is not read from the screen here.
			int dialogWidth = winWidth * 4 / 5;
			lp.width = dialogWidth;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.alpha = 1f;
			progressDialog.getWindow().setAttributes(lp);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 简单提示dialog
	 * 
	 * @param activity
	 * @param promptContent
	 * @param promptConfirm
	 * @param winWidth
	 * @param jumpIntent
	 */
	public static void showDialogSimpleHintWithJump(final Activity activity,
			String promptContent, String promptConfirm, int winWidth,
			final Intent jumpIntent) {
		// Confirm closes the dialog, starts jumpIntent directly from the activity and then
		// finishes it. Exceptions from starting the intent are swallowed, so a failing intent
		// leaves the host open with the dialog gone.
		try {

			final Context mContext = activity;
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			final View view = mLayoutInflater.inflate(
					R.layout.sgk_prompt_dialog_hint, null);

			final Dialog progressDialog = new Dialog(mContext,
					R.style.sgk_promptDialog);
			progressDialog.setContentView(view);

			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_warning_content);
			TextView tv_confirm = (TextView) view
					.findViewById(R.id.tv_warning_confirm);

			tv_content.setText(promptContent);
			tv_confirm.setText(promptConfirm);

			tv_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						progressDialog.dismiss();
						activity.startActivity(jumpIntent);
						activity.finish();
					} catch (Exception e) {
					}
				}
			});

			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);

			android.view.WindowManager.LayoutParams lp = progressDialog
					.getWindow().getAttributes();
			// The same 80% integer width. For example, winWidth 720 gives 576 px.
			int dialogWidth = winWidth * 4 / 5;
			lp.width = dialogWidth;
			lp.height = LayoutParams.WRAP_CONTENT;
			lp.alpha = 1f;
			progressDialog.getWindow().setAttributes(lp);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
