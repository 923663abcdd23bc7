/*
 * Builds styled SpannableStrings for profile counters, course price and rating, enrollment counts,
 * comment replies and order-confirmation messages. Each method joins fixed text with caller
 * values, then sets size, color or click spans on ranges computed from the lengths of the joined
 * pieces, so changing any fixed text shifts the ranges after it. Clickable parts use the nested
 * MyURLSpan, whose listener either opens a user page or copies a value to the clipboard and shows
 * a toast.
 */
package com.seltaro.crafter4Android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public class SpannableHelper {

	/**
	 * 用户主页（总数+标识）
	 * 
	 * @param staticticsStrS
	 *            标识 例如：关注，粉丝，作品，赞
	 * @param staticticsS
	 *            次数
	 * @param staticticsSize
	 *            总数字体大小
	 * @param staticticsStrSize
	 *            标识大小
	 * @return
	 */
	public static SpannableString getUserHomeNavi(String staticticsStrS, String staticticsS, int staticticsSize,
			int staticticsStrSize) {
		// An empty or null count shows as "0". With count "12" the text is "12", a newline, then
		// the label; staticticsSize (in dip, from the true flag) covers [0,2) and
		// staticticsStrSize covers [2,end), newline included.
		String staticticsStaticticsStr = TextUtils.isEmpty(staticticsS) ? "0" : staticticsS;
		String staticticsStrStr = staticticsStaticticsStr + "\n" + staticticsStrS;
		SpannableString spanStr = new SpannableString(staticticsStrStr);
		spanStr.setSpan(new AbsoluteSizeSpan(staticticsSize, true), 0, staticticsStaticticsStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(new AbsoluteSizeSpan(staticticsStrSize, true), staticticsStaticticsStr.length(),
				staticticsStrStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}

	/**
	 * 教程主页（点播课程：价格、好评度 ）
	 * 
	 * @param paiseStrS
	 *            好评度
	 * @param priceStrS
	 *            价格
	 * @return
	 */
	public static SpannableString getCurriculumPriceAndParise(String paiseStrS, String priceStrS) {
		// An empty price shows "error" and an empty rating "100%". With price "99" the prefix "￥
		// 99" is 4 chars: [0,4) gets size 13 and the accent color, [4,8) covers the space plus the
		// three-character label, and [8,end) the rating.
		String priceStr = TextUtils.isEmpty(priceStrS) ? "error" : priceStrS;
		String paiseStr = TextUtils.isEmpty(paiseStrS) ? "100%" : paiseStrS;

		String priceStrStr = "￥" + " " + priceStr;
		String priceAndPaiseStr = priceStrStr + " " + "好评度" + paiseStr;
		SpannableString spanStr = new SpannableString(priceAndPaiseStr);
		spanStr.setSpan(new AbsoluteSizeSpan(13, true), 0, priceStrStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(0xffee554d), 0, priceStrStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(new AbsoluteSizeSpan(11, true), priceStrStr.length(), (priceStrStr + " " + "好评度").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(0xff222222), priceStrStr.length(), (priceStrStr + " " + "好评度").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spanStr.setSpan(new AbsoluteSizeSpan(12, true), (priceStrStr + " " + "好评度").length(), priceAndPaiseStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(0xffee554d), (priceStrStr + " " + "好评度").length(),
				priceAndPaiseStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}

	/**
	 * 点播课程报名信息
	 * 
	 * @param applyingSigninInfoS
	 *            报名人数
	 * @param prefixStr
	 *            前缀字段
	 * @return
	 */
	public static SpannableString getCurriculumapplyInfo(String applyingSigninInfoS, String prefixStr) {
		// No default here: prefixStr must be non-null because its length is taken. With prefix
		// "ab" and count "30" the text "ab30人" is split into [0,2), [2,4) in the accent color, and
		// [4,5).
		String applyingSigninInfoNumberStr = applyingSigninInfoS;
		String applyingSigninInfoStr = prefixStr + applyingSigninInfoNumberStr + "人";

		SpannableString spanStr = new SpannableString(applyingSigninInfoStr);
		spanStr.setSpan(new ForegroundColorSpan(0xff222222), 0, prefixStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(0xffee554d), prefixStr.length(), (prefixStr + applyingSigninInfoNumberStr).length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(new ForegroundColorSpan(0xff222222), (prefixStr + applyingSigninInfoNumberStr).length(),
				applyingSigninInfoStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	/**
	 * 教程主页 详情页 评论
	 * @param activity
	 * @param toUserId
	 * @param toUserName
	 * @param disccus
	 * @return
	 */
	public static SpannableString getCurriculumDetailDiscuss(final Activity activity, final String toUserId,
			final String toUserName, String disccus) {

		String replyStr = "回复" + toUserName;
		String toStr = replyStr + ": " + disccus;
		SpannableString spanStr = new SpannableString(toStr);
		// The fixed two-character reply word at [0,2) is colored; the name link starts right after
		// it, at index 2.
		spanStr.setSpan(new ForegroundColorSpan(0xff505050), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// With an empty or null name, only the reply word is styled and nothing is clickable.
		if (!TextUtils.isEmpty(toUserName)) {
			MyURLSpan myURLSpan = new MyURLSpan();
			myURLSpan.setOnClickListener(new MyURLSpan.OnClickListener() {

				@Override
				public void onClick() {
					// A click with an empty user id does nothing.
					if (!TextUtils.isEmpty(toUserId)) {
						GoToOtherActivity.goToUserHome(activity, toUserId);
					}
				}
			});
			spanStr.setSpan(myURLSpan, 2, toUserName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Starts at replyStr.length(), so the colored body includes the ": " separator.
			spanStr.setSpan(new ForegroundColorSpan(0xff222222), replyStr.length(), toStr.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanStr;
	}

	/**
	 * 在线课 订单详情（笑脸下的一串话）
	 * 
	 * @param activity
	 * @param classOrderSn
	 * @param classAdress
	 * @return
	 */
	public static SpannableString getCurriculumOrderDetailWarningOnline(final Activity activity,
			final String classOrderSn, final String classAdress) {

		String firstStr = "您已报名成功！\n请凭订单编号";
		final String secondStr = classOrderSn;
		String thirdStr = "\n尽快加入Q群";
		final String fourStr = classAdress;
		String fiveStr = ",以免错过课程！";

		// Five pieces are joined; the order-number span covers secondStr right after firstStr, and
		// the group span covers fourStr after thirdStr, so both ranges move if the fixed texts
		// change.
		SpannableString spanStr = new SpannableString(firstStr + secondStr + thirdStr + fourStr + fiveStr);
		// 订单号
		MyURLSpan myOrderSnURLSpan = new MyURLSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.argb(0xff, 0xee, 0x55, 0x4d));
				ds.setUnderlineText(true);
			}
		};
		myOrderSnURLSpan.setOnClickListener(new MyURLSpan.OnClickListener() {

			@Override
			public void onClick() {
				// An empty order number is not copied and no toast appears.
				if (!TextUtils.isEmpty(secondStr)) {
					SGKTextUtil.copyStrToClipboard(activity, secondStr);
					ToastUtil.show(activity, "订单编号" + secondStr + "已复制到剪切板");
				}
			}
		});
		spanStr.setSpan(myOrderSnURLSpan, firstStr.length(), (firstStr + secondStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// QQ 号
		MyURLSpan myOrderAdressURLSpan = new MyURLSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.argb(0xff, 0xee, 0x55, 0x4d));
				ds.setUnderlineText(true);
			}
		};
		myOrderAdressURLSpan.setOnClickListener(new MyURLSpan.OnClickListener() {

			@Override
			public void onClick() {
				if (!TextUtils.isEmpty(fourStr)) {
					SGKTextUtil.copyStrToClipboard(activity, fourStr);
					ToastUtil.show(activity, "QQ群号" + fourStr + "已复制到剪切板");
				}
			}
		});
		spanStr.setSpan(myOrderAdressURLSpan, (firstStr + secondStr + thirdStr).length(), (firstStr + secondStr
				+ thirdStr + fourStr).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanStr;
	}

	/**
	 * 线下报名  判断分批预约 或者等待
	 * @param isSuccessWarning
	 * @param classOrderSn
	 * @return
	 */
	public static SpannableString getCurriculumOrderDetailWarningOffline(final Activity activity,
			final boolean isSuccessWarning, final String classOrderSn) {
		SpannableString spanStr = null;
		// Only the success branch builds a clickable order number; the other branch is fixed text
		// with no spans and ignores activity and classOrderSn.
		if (isSuccessWarning) {
			String firstStr = "订单编号";
			final String secondeStr = classOrderSn;
			String thirdStr = "\n此订单编号为上课唯一凭证,请妥善保存!";
			spanStr = new SpannableString(firstStr + secondeStr + thirdStr);
			MyURLSpan myOrderSnURLSpan = new MyURLSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(Color.argb(0xff, 0xee, 0x55, 0x4d));
					ds.setUnderlineText(true);
				}
			};
			myOrderSnURLSpan.setOnClickListener(new MyURLSpan.OnClickListener() {

				@Override
				public void onClick() {
					if (!TextUtils.isEmpty(secondeStr)) {
						SGKTextUtil.copyStrToClipboard(activity, secondeStr);
						ToastUtil.show(activity, "订单编号" + secondeStr + "已复制到剪切板");
					}
				}
			});
			spanStr.setSpan(myOrderSnURLSpan, firstStr.length(), (firstStr + secondeStr).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			spanStr = new SpannableString("您已成功报名！\n请选取以下任意方式预约上课时间！");
		}
		return spanStr;
	}

	/**
	 * 可点击的文字，点击时回调监听器
	 */
	private static class MyURLSpan extends ClickableSpan {
		/**
		 * Null until setOnClickListener is called; a click before that does nothing.
		 */
		private OnClickListener onClickListener;

		@Override
		public void onClick(View widget) {
			if (onClickListener != null) {
				onClickListener.onClick();
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.argb(0xff, 0xee, 0x55, 0x4d));
			ds.setUnderlineText(false);
		}

		public void setOnClickListener(OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		/**
		 * Takes no arguments, so each listener captures what it needs from the enclosing method's
		 * final locals.
		 */
		private interface OnClickListener {
			void onClick();
		}
	}
}
